package com.dravetra.chat.model.user;

/**
 * Роль пользователя
 */
public enum Role {
    /**
     * Посетитель
     */
    visitor,

    /**
     * Живой оператор
     */
    operator,

    /**
     * Бот
     */
    robot
}

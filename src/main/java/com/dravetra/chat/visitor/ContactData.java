package com.dravetra.chat.visitor;

/**
 * Contact data of a visitor sent to the CRM, wrapped in a CrmContact request.
 */
public class ContactData {
    private final String name;
    private final String email;
    private final String phone;
    private final String note;

    /**
     * No field is checked. Nulls and empty strings are stored as given.
     */
    public ContactData(String name, String email, String phone, String note) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.note = note;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getNote() {
        return note;
    }
}

package c.d.b.g;

/**
 * Empty class with no members, state or behaviour.
 */
final class x {}

package unnamed;

/**
 * Empty class with no fields or methods.
 * Has no fields or methods; an instance adds no behaviour to Object.
 */
class Placeholder {
}

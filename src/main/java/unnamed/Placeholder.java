package unnamed;

/**
 * Has no fields or methods; an instance adds no behaviour to Object.
 */
class Placeholder {
}

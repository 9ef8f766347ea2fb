/*
 * Declares a package-private class with no fields and an empty constructor.
 */
package unnamed;

class EmptyMarker {


    EmptyMarker() {
    }

}

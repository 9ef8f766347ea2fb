/*
 * Implements Ma.a for ab.b items by returning each item's own d() and e() values unchanged.
 */
package unnamed;

class ItemSizeCallback implements Ma.a<ab.b> {
    final Ma owner;

    ItemSizeCallback(Ma owner) {
        this.owner = owner;
    }

    @Override
    public int b(ab.b item) {
        return item.d();
    }

    @Override
    public boolean a(ab.b item) {
        return item.e();
    }
}

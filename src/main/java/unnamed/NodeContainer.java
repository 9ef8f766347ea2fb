/*
 * Growable list of child nodes, backed by an array that starts with four slots and doubles when
 * full.
 */
package unnamed;

import java.util.Arrays;

public class NodeContainer extends Node {
    protected Node[] children = new Node[4];
    protected int childCount = 0;

    public void clear() {
        // Only the count resets; old references stay in the array until later adds overwrite them.
        childCount = 0;
    }

    public void addChild(Node node) {
        if (childCount + 1 > children.length) {
            // The fifth add grows 4 slots to 8, and the ninth grows 8 to 16.
            children = Arrays.copyOf(children, children.length * 2);
        }
        children[childCount++] = node;
    }
}

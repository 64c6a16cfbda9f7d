/*
 * Builds NodeMap objects by hand, without the editor window, and checks how sortByFieldOffset
 * orders their fields. Fields with an absolute offset are sorted by it, and a field placed
 * relative to the end of another field follows that field. Fields without an offset go last, and
 * the reference field keeps its place.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The field order an import or an offset change leaves in a map. */
class NodeMapTest {

    private static NodeDataField field(String name, Integer offset, AbstractNodeField after) {
        NodeDataField f = new NodeDataField();
        f.setName(name);
        f.setOffsetInMap(offset);
        f.setOffsetRelativeToEndOfField(after);
        return f;
    }

    private static List<String> names(NodeMap map) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            names.add(((AbstractNodeField) map.getChildAt(i)).getName());
        }
        return names;
    }

    @Test
    void fieldsSortByOffsetRelativeOnesBehindTheirFieldWithoutOffsetLastOthersStay() {
        NodeMap map = new NodeMap();
        NodeDataField a = field("A", 0, null);
        NodeReferenceField key = new NodeReferenceField();
        key.setName("KEY");
        map.add(field("D", 10, null));
        map.add(key);
        map.add(field("C", null, null));
        map.add(field("B", 0, a));
        map.add(a);

        // Worked order: D(10), KEY, C(none), B(after A), A(0) becomes A, KEY, B, D, C. The first
        // call reports that fields moved, and the second call finds nothing left to move.
        assertTrue(map.sortByFieldOffset());
        assertEquals(List.of("A", "KEY", "B", "D", "C"), names(map));
        assertFalse(map.sortByFieldOffset());
    }
}

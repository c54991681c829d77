/*
 * Tests the contacts list view that open builds from JSON. Rows are sorted under letter headers,
 * and a tapped row is reported back. A second open replaces the layout, placed at the given rect
 * converted from dip to pixels. The letter index scrolls the list, and reloadData swaps in new
 * rows.
 */
package com.dorrobex.uilistcontacts;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RelativeLayout;

import host.HostCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class UIListContactsTest extends HostCase {
    private static final String M = "call com.dorrobex.uilistcontacts.UIListContacts ";

    @Test
    public void openSortsUnderHeadersAndClickReportsTheRow() {
        // A non-empty remark is shown instead of the name, so 李四 appears as 老李. 王五 is filed under
        // W by its phonetic.
        String out = run(M + "open {\"rect\":{\"h\":560},\"contacts\":[{\"name\":\"张三\"},{\"name\":\"Bob\"},"
                + "{\"name\":\"李四\",\"remark\":\"老李\"},{\"name\":\"anna\"},{\"name\":\"Ben\"},"
                + "{\"name\":\"王五\",\"phonetic\":\"wang\"}]}", "click list_view 2");
        // Latin names sort without regard to case, so anna comes before Ben and Bob.
        assertEquals(asList("anna", "Ben", "Bob", "老李", "王五", "张三"), texts("name"));
        assertEquals(asList("A", "B", "L", "W", "Z"), texts("index"));
        assertTrue(out.contains("callback open success {\"eventType\":\"show\"}"));
        // List position 2 is Bob, the second row of section 1 (B). The reported index is the list
        // position, and contact echoes only the fields that were passed.
        assertTrue(out, out.contains("callback open success {\"key\":\"B\",\"section\":1,\"index\":2,"
                + "\"contact\":{\"name\":\"Bob\"},\"eventType\":\"click\"}"));
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void openAgainReplacesTheLayoutPlacesItInDipAndLeavesOutNamelessContacts() {
        // Under xhdpi one dip is two pixels. The rect 10, 20, 300, 400 becomes margins 20 and 40
        // and a size of 600 by 800.
        run(M + "open {\"contacts\":[{\"name\":\"Anna\"}]}", M + "open {\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":400},"
                + "\"contacts\":[{\"name\":\"李四\",\"remark\":\"\"},{\"position\":\"经理\"}]}");
        // Only one child remains, so the second open removed the layout of the first.
        assertEquals(1, host.window.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.window.getChildAt(0).getLayoutParams();
        assertEquals(asList(20, 40, 600, 800), asList(params.leftMargin, params.topMargin, params.width, params.height));
        // The contact with no name is left out, and an empty remark does not replace the name.
        assertEquals(asList("李四"), texts("name"));
    }

    @Test
    public void letterIndexMovesListToLettersFirstRowAndReloadReplacesRows() {
        StringBuilder contacts = new StringBuilder();
        // One contact per letter, Ax to Zx, so each letter's first row sits at its alphabet
        // position.
        for (char c = 'A'; c <= 'Z'; c++) {
            contacts.append(contacts.length() == 0 ? "" : ",").append("{\"name\":\"").append(c).append("x\"}");
        }
        run(M + "open {\"rect\":{\"h\":540},\"contacts\":[" + contacts + "]}",
                "touch letter_index 10 " + (int) (12.5 * 540 / 27));
        assertEquals(12, ((ListView) host.find("list_view")).getFirstVisiblePosition());
        assertEquals("Mx", texts("name").get(0));

        // reloadData drops the 26 rows; Carl sorts under C ahead of 赵六.
        run(M + "reloadData {\"contacts\":[{\"name\":\"赵六\"},{\"name\":\"Carl\"}]}");
        assertEquals(asList("Carl", "赵六"), texts("name"));
    }
}

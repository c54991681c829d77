/*
 * Tests the associates list module. The data field is a JSON array inside a string; its rows are
 * shown sorted under letter headers. A tapped row is reported with code 0. A later data change
 * replaces the rows unless the new array is empty. The side bar scrolls to the first row of a
 * touched letter.
 */
package com.ht.module;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import host.HostCase;

import org.junit.Test;

public class HTAssociatesListModuleTest extends HostCase {
    private static final String M = "call com.ht.module.HTAssociatesListModule ";

    /**
     * Takes name, letter pairs and escapes the inner JSON, because data is a string holding an
     * array; an odd count throws on nameLetter[i + 1].
     */
    private static String people(String... nameLetter) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < nameLetter.length; i += 2) {
            data.append(i == 0 ? "" : ",").append("{\\\"name\\\":\\\"").append(nameLetter[i])
                    .append("\\\",\\\"letter\\\":\\\"").append(nameLetter[i + 1]).append("\\\"}");
        }
        return "{\"data\":\"[" + data + "]\"}";
    }

    @Test
    public void inputSortsUnderHeadersTapsReportAndRefreshReplaces() {
        // Index 2 among the action views is the third sorted row, Ben.
        String out = run(M + "inputAssociatesListView " + people("Bob", "B", "1号", "1", "Anna", "A", "Ben", "B"),
                "click associates_action_rel 2");
        // Rows under one letter keep their input order (Bob before Ben). The non-letter "1" is
        // filed under # and goes last.
        assertEquals(asList("Anna", "Bob", "Ben", "1号"), texts("associates_name"));
        assertEquals(asList("A", "B", "#"), texts("associates_letter"));
        assertTrue(out, out.contains("success {\"data\":{\"name\":\"Ben\",\"letter\":\"B\"},\"code\":0}"));

        run(M + "dataChangeAssociatesListView " + people("Dora", "D", "Carl", "C"));
        assertEquals(asList("Carl", "Dora"), texts("associates_name"));
        // An empty array leaves the rows from the previous change in place.
        run(M + "dataChangeAssociatesListView {\"data\":\"[]\"}");
        assertEquals(asList("Carl", "Dora"), texts("associates_name"));
    }

    @Test
    public void sideBarSelectsTheFirstRowOfALetter() {
        String[] data = new String[48];
        // 24 people, two per letter from A to L: 12 letters, each starting at an even position.
        for (int i = 0; i < 24; i++) {
            data[2 * i] = "N" + i;
            data[2 * i + 1] = String.valueOf((char) ('A' + i / 2));
        }
        float cell = 584 / 27f;
        // With cell = 584 / 27, the 12 letters sit centred on the bar. A touch 4.5 cells into them
        // hits the fifth letter, E, whose first row is at 2 × 4 = 8.
        run(M + "inputAssociatesListView " + people(data), "touch associates_slide_bar 10 " + (int) ((584 - cell * 12) / 2 + cell * 4.5f));
        assertEquals(8, ((ListView) host.find("associates_list_view")).getFirstVisiblePosition());
    }
}

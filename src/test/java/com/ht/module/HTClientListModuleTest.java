/*
 * Tests the client list module. Rows in top are pinned first under the 置顶客户 header, and the rest
 * are sorted under letter headers. Taps, swipes and pin buttons report the row with codes 0, 1 or
 * 2. The edit methods change rows by customerId, and dataChangeClientListView resets the rows
 * those edits work on.
 */
package com.ht.module;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import host.HostCase;

import org.junit.Test;

public class HTClientListModuleTest extends HostCase {
    private static final String M = "call com.ht.module.HTClientListModule ";

    /**
     * Builds one client object with its quotes escaped, since data and top carry JSON arrays as
     * strings.
     */
    private static String client(String name, String letter, String id) {
        return "{\\\"name\\\":\\\"" + name + "\\\",\\\"letter\\\":\\\"" + letter + "\\\",\\\"customerId\\\":\\\"" + id + "\\\"}";
    }

    private void input() {
        // Four listed clients, one with an empty letter, plus two pinned clients in top.
        run(M + "inputClientListView {\"h\":560,\"data\":\"[" + client("Bob", "B", "1") + "," + client("1号店", "", "2") + ","
                + client("Anna", "A", "3") + "," + client("Ben", "B", "4") + "]\",\"top\":\"["
                + client("王五", "W", "5") + "," + client("Carl", "C", "6") + "]\"}");
    }

    @Test
    public void inputPinsFirstSortsTheRestAndReportsTaps() {
        input();
        // Pinned rows keep their given order. The rest sort by letter with input order kept inside
        // a letter, and the empty letter goes under #.
        assertEquals(asList("王五", "Carl", "Anna", "Bob", "Ben", "1号店"), texts("client_name"));
        assertEquals(asList("置顶客户", "A", "B", "#"), texts("client_letter"));
        // Row 3 is Bob. A tap reports code 0, his pin button code 1 with topFlag 0, and the pin
        // button of pinned row 0, 王五, code 2 with topFlag 1.
        String out = run("click client_action_rel 3", "swipe client_list_view 3 -150", "click tv_top 3", "click tv_top 0");
        // The 150-pixel left swipe leaves the row's action view shifted 80 pixels left, within
        // half a pixel.
        assertEquals(-80f, openRowOffset(), 0.5f);
        assertTrue(out, out.contains("success {\"data\":{\"name\":\"Bob\",\"letter\":\"B\",\"topFlag\":0,\"customerId\":\"1\"},\"code\":0}"));
        assertTrue(out, out.contains("success {\"data\":{\"name\":\"Bob\",\"letter\":\"B\",\"topFlag\":0,\"customerId\":\"1\"},\"code\":1}"));
        assertTrue(out, out.contains("success {\"data\":{\"name\":\"王五\",\"letter\":\"W\",\"topFlag\":1,\"customerId\":\"5\"},\"code\":2}"));
    }

    private float openRowOffset() {
        ListView list = (ListView) host.find("client_list_view");
        // Looks up the action view inside the fourth list child by the id of the first action view
        // found.
        return list.getChildAt(3).findViewById(host.find("client_action_rel").getId()).getTranslationX();
    }

    @Test
    public void editsChangeTheRowsAsTheControllerSays() {
        input();
        run(M + "topClient {\"data\":\"" + client("Bob", "B", "1") + "\"}",
                M + "deTopClient {\"data\":\"" + client("Carl", "C", "6") + "\"}",
                M + "addClient {\"data\":\"[" + client("Dora", "D", "7") + "]\"}",
                M + "updateClient {\"data\":\"{\\\"name\\\":\\\"Anne\\\",\\\"letter\\\":\\\"A\\\",\\\"customerId\\\":\\\"3\\\"}\"}",
                M + "deleteClient {\"data\":\"" + client("Ben", "B", "4") + "\"}");
        // Bob is pinned ahead of 王五 and Carl is unpinned to C. Dora joins under D, customerId 3 is
        // renamed Anne, and Ben is removed, which leaves no B header.
        assertEquals(asList("Bob", "王五", "Anne", "Carl", "Dora", "1号店"), texts("client_name"));
        assertEquals(asList("置顶客户", "A", "C", "D", "#"), texts("client_letter"));
    }

    @Test
    public void dataChangeReplacesTheRowsThatLaterEditsStartFrom() {
        input();
        // Dora is added to the replaced rows, so Carl, Ben and 1号店 from the first input do not
        // return.
        run(M + "dataChangeClientListView {\"data\":\"[" + client("Bob", "B", "1") + "," + client("Anna", "A", "3") + "]\",\"top\":\"["
                + client("王五", "W", "5") + "]\"}", M + "addClient {\"data\":\"[" + client("Dora", "D", "7") + "]\"}");
        assertEquals(asList("王五", "Anna", "Bob", "Dora"), texts("client_name"));
    }

    @Test
    public void sideBarSelectsTheFirstRowOfALetter() {
        StringBuilder data = new StringBuilder();
        // 24 clients, two per letter from A to L, so letter k starts at row 2k.
        for (int i = 0; i < 24; i++) {
            String letter = String.valueOf((char) ('A' + i / 2));
            data.append(i == 0 ? "" : ",").append(client(letter + i, letter, String.valueOf(i)));
        }
        float cell = 560 / 27f;
        run(M + "inputClientListView {\"h\":560,\"data\":\"[" + data + "]\"}",
                "touch client_slide_bar 10 " + (int) ((560 - cell * 12) / 2 + cell * 5.5f));
        assertEquals(10, ((ListView) host.find("client_list_view")).getFirstVisiblePosition());
    }
}

/*
 * Tests the chat box opened with placeholder text, an emotions folder of two PNGs and twelve extra
 * items. Sending reports the typed text and clears the field, and an emoticon is added as its name
 * in brackets. The emotion and add buttons switch between their boards, and a cell on the add
 * board's second page reports its overall index.
 */
package com.uzmap.pkg.uzmodules.uzHintChatBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import host.HostCase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

public class UzHintChatBoxTest extends HostCase {

    private String open() throws Exception {
        // A new temporary folder holding smile.png and cry.png, 16 by 16 each, serves as the
        // emotion set.
        File emotions = Files.createTempDirectory("emo").toFile();
        for (String name : new String[] {"smile", "cry"}) {
            try (FileOutputStream out = new FileOutputStream(new File(emotions, name + ".png"))) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            items.append(i == 0 ? "" : ",").append("{\"title\":\"item").append(i).append("\"}");
        }
        return "call com.uzmap.pkg.uzmodules.uzHintChatBox.UzHintChatBox open {\"placeholder\":\"say\",\"emotions\":\""
                + emotions + "\",\"extras\":{\"items\":[" + items + "]}}";
    }

    private String field() {
        // Text of the first shown chat_edit view.
        return texts("chat_edit").get(0);
    }

    @Test
    public void sendAnswersTheTypedTextAndEmoticonGoesIntoTheField() throws Exception {
        String out = run(open(), "type chat_edit hello", "click send_btn");
        assertTrue(out, out.contains("callback open success {\"eventType\":\"send\",\"msg\":\"hello\"}"));
        assertEquals("", field());
        run("type chat_edit ab", "click emotion_btn", "click emoticons_grid 1");
        // Grid cell 1 is the smile image, added after the typed text as [smile].
        assertEquals("ab[smile]", field());
    }

    @Test
    public void buttonsToggleTheBoardsAndTheAddBoardCountsPages() throws Exception {
        run(open(), "click emotion_btn");
        View emotions = host.find("emotion_pager");
        assertEquals(View.VISIBLE, emotions.getVisibility());
        run("click add_btn");
        View add = host.find("add_pager");
        // Opening the add board hides the emotion board.
        assertEquals(View.GONE, emotions.getVisibility());
        String out = run("swipe add_pager 0 -300", "wait 300", "click expand_grid 1", "click add_btn");
        // Cell 1 on the second page reports index 11, which counts the ten cells of the first
        // page.
        assertTrue(out, out.contains("{\"eventType\":\"addBoard\",\"click\":true,\"index\":11,\"msg\":\"\"}"));
        // Pressing add_btn again hides the add board.
        assertEquals(View.GONE, add.getVisibility());
    }
}

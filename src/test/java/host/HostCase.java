package host;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Runs host steps in a test, as the host runner does for a script. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostCase {
    protected final Host host = new Host();

    @Before
    public void startHost() {
        host.start();
    }

    /** Runs the steps and returns what they printed; a step that fails fails the test. */
    protected String run(String... lines) {
        // System.out is swapped to capture what the steps print, and restored in finally even if a
        // step throws.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, UTF_8));
        try {
            for (String line : lines) {
                host.step(line);
            }
        } finally {
            System.setOut(console);
        }
        String text = out.toString(UTF_8);
        // The captured text is echoed to the real console so it still shows in the test log.
        console.print(text);
        // A failing step shows up only as "step failed" in the output; this assert is what fails
        // the test for it.
        assertFalse(text, text.contains("step failed"));
        return text;
    }

    /** The texts of the shown views with that id, in the window's order. */
    protected List<String> texts(String idName) {
        List<String> texts = new ArrayList<>();
        // An unknown id name gives 0, and no view matches that, so the list is then empty.
        collect(host.window, host.activity.getResources().getIdentifier(idName, "id", "com.ht.bytcrm"), texts);
        return texts;
    }

    private static void collect(View v, int id, List<String> texts) {
        // Hidden views, such as headers on rows that are not the first of their letter, are
        // skipped. Any view with that id must be a TextView.
        if (v.getId() == id && v.isShown()) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, texts);
            }
        }
    }
}

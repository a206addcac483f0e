/*
 * Parallel lists: entry i of each belongs together, so both must grow and shrink in step.
 */
package common.state.options;

import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's option buttons and, at the same index, their picture addresses
 */
public class OptionLists {
    public static List<Button> buttons = new ArrayList<>();
    public static List<String> imageUrls = new ArrayList<>();
}

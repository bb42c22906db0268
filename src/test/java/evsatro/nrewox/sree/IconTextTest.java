/*
 * Builds one font in memory from dynamic proxies and passes two kinds of text through c.findIcons
 * and c.applyStyles, asserting the expected output. A known placeholder is expected to come back
 * as the icon's single character with one typeface span over it, while a bold span after it shifts
 * with the shortened text; an unknown font id or icon name is expected to leave the text and the
 * style list unchanged.
 */
package evsatro.nrewox.sree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.mikepenz.b.b.c;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;
import com.mikepenz.iconics.utils.IconicsTypefaceSpan;
import com.mikepenz.iconics.utils.TextStyleContainer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashMap;

public class IconTextTest extends AppTestBase {
    /**
     * The character the proxy icon reports; the test only compares against it.
     */
    private static final char HOME = '\ue88a';

    /** One font, "gmd", with one icon, "gmd_home". */
    private static HashMap<String, ITypeface> fonts() {
        // The proxies answer only the calls the test needs: getCharacter on the icon, getIcon for
        // "gmd_home" and getTypeface on the font; every other call returns null.
        IIcon home = (IIcon) Proxy.newProxyInstance(IIcon.class.getClassLoader(), new Class<?>[]{IIcon.class},
                (proxy, method, args) -> method.getName().equals("getCharacter") ? HOME : null);
        ITypeface font = (ITypeface) Proxy.newProxyInstance(ITypeface.class.getClassLoader(), new Class<?>[]{ITypeface.class},
                (proxy, method, args) -> method.getName().equals("getIcon") ? ("gmd_home".equals(args[0]) ? home : null)
                        : method.getName().equals("getTypeface") ? Typeface.DEFAULT : null);
        HashMap<String, ITypeface> fonts = new HashMap<>();
        fonts.put("gmd", font);
        return fonts;
    }

    @Test
    public void placeholdersBecomeTheIconsCharacterInItsFontAndOtherSpansKeepTheirPlaces() {
        SpannableString text = new SpannableString("Go {gmd-home} now");
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // Bold covers "now", characters 14 to 17 of the original text.
        text.setSpan(bold, 14, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextStyleContainer found = c.findIcons(text, fonts());
        SpannableStringBuilder result = found.spannableStringBuilder;
        assertEquals("Go " + HOME + " now", result.toString());
        c.applyStyles(RuntimeEnvironment.getApplication(), result, found.styleContainers, null, null);
        IconicsTypefaceSpan[] icons = result.getSpans(0, result.length(), IconicsTypefaceSpan.class);
        assertEquals(1, icons.length);
        assertEquals(3, result.getSpanStart(icons[0]));
        assertEquals(4, result.getSpanEnd(icons[0]));
        // The ten-character placeholder becomes one character, so the bold span moves back by
        // nine, from 14 to 17 to 5 to 8.
        assertEquals(5, result.getSpanStart(bold));
        assertEquals(8, result.getSpanEnd(bold));
    }

    @Test
    public void aWrongFontIdOrIconNameKeepsTheTextAsItWas() {
        // One text names an unknown font, the other an unknown icon in the known font.
        for (String text : new String[]{"Go {xyz-home} now", "Go {gmd-none} now"}) {
            TextStyleContainer found = c.findIcons(new SpannableString(text), fonts());
            assertEquals(text, found.spannableStringBuilder.toString());
            assertTrue(found.styleContainers.isEmpty());
        }
    }
}

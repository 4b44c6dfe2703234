/*
 * Feeds the help pager: page n is a HelpPageFragment built from the nth text resource and the nth
 * image, and the page count is the number of texts.
 */
package Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.fragments.HelpPageFragment;

/**
 * The four help pages, each a text and an image; HelpFragment treats position 3 as the last.
 */
public class HelpAdapter extends FragmentPagerAdapter {

    /**
     * TEXTS and IMAGES are paired by index and must stay the same length, since getCount uses only
     * TEXTS while getItem indexes both.
     */
    private static final int[] TEXTS = {
            R.string.help_page1_text, R.string.help_page2_text, R.string.help_page3_text, R.string.help_page4_text
    };
    private static final int[] IMAGES = {
            R.drawable.help_01, R.drawable.help_02, R.drawable.help_03, R.drawable.help_04
    };

    public HelpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A position of 4 or more throws ArrayIndexOutOfBoundsException; the pager only asks for
        // positions below getCount.
        return HelpPageFragment.newInstance(TEXTS[position], IMAGES[position]);
    }

    @Override
    public int getCount() {
        return TEXTS.length;
    }
}

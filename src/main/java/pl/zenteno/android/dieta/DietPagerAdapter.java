package pl.zenteno.android.dieta;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The days of one diet, a page each; tab titles are the days of the week from Monday.
 */
public class DietPagerAdapter extends FragmentStatePagerAdapter {

    private final Diet diet;
    private final String mealType;
    private final String[] dayNames;

    /**
     * @param mealType the meal a reminder named, marked on every page; null for none
     */
    public DietPagerAdapter(FragmentManager fragmentManager, Context context, Diet diet, String mealType) {
        super(fragmentManager);
        this.diet = diet;
        this.mealType = mealType;
        this.dayNames = context.getResources().getStringArray(R.array.week_days);
    }

    @Override
    public Fragment getItem(int position) {
        return DayFragment.newInstance(diet.getIndex(), position, mealType);
    }

    @Override
    public int getCount() {
        return diet.getDays().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dayNames[position];
    }
}

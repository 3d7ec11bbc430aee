/*
 * Builds one day's page of a diet. newInstance stores the diet index, day number and meal type as
 * arguments; onCreateView reads them back, fetches the Diet from DietRepository and stacks one
 * padded row per meal, its type in bold over its description, inside a ScrollView. The row whose
 * type matches the meal type gets the meal_marked background.
 */
package pl.zenteno.android.dieta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import pl.zenteno.android.dieta.views.TextViewRoboto;

/**
 * One day of a diet: its meals, type over what is eaten. The meal of the reminder's type is marked.
 */
public class DayFragment extends Fragment {

    private static final String ARG_DIET = "diet";
    private static final String ARG_DAY = "day";
    private static final String ARG_MEAL_TYPE = "meal_type";
    /**
     * Id 3 in FontHelper is sans-serif in bold.
     */
    private static final int FONT_BOLD = 3;

    /**
     * The values travel as arguments so they come back when the system recreates the fragment.
     */
    public static DayFragment newInstance(int dietIndex, int day, String mealType) {
        Bundle args = new Bundle();
        args.putInt(ARG_DIET, dietIndex);
        args.putInt(ARG_DAY, day);
        args.putString(ARG_MEAL_TYPE, mealType);
        DayFragment fragment = new DayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Diet diet = DietRepository.getInstance(getContext()).getDiet(args.getInt(ARG_DIET));
        String mealType = args.getString(ARG_MEAL_TYPE);
        int padding = getResources().getDimensionPixelSize(R.dimen.drawer_row_padding);

        LinearLayout meals = new LinearLayout(getContext());
        meals.setOrientation(LinearLayout.VERTICAL);
        // The day is a zero-based index into the diet's days, as given by DietPagerAdapter's page
        // position.
        for (Diet.Meal meal : diet.getDays().get(args.getInt(ARG_DAY)).getMeals()) {
            TextViewRoboto type = new TextViewRoboto(getContext());
            FontHelper.apply(getContext(), type, FONT_BOLD);
            type.setText(meal.type);
            TextViewRoboto description = new TextViewRoboto(getContext());
            description.setText(meal.description);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.addView(type);
            row.addView(description);
            // Case is ignored, so a reminder naming "śniadanie" marks a "Śniadanie" row; a null
            // meal type marks nothing.
            if (meal.type.equalsIgnoreCase(mealType)) {
                row.setBackgroundResource(R.color.meal_marked);
            }
            meals.addView(row);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(meals);
        return scroll;
    }
}

package pl.zenteno.android.dieta;

import java.util.List;

/**
 * One diet plan, read by Gson from a raw JSON file: seven days of meals.
 */
public class Diet {

    private int index;
    private String name;
    /** "#RRGGBB" */
    private String color;
    /** Name of the drawable shown with the description. */
    private String imageName;
    private String forWhom;
    private String howLong;
    private String toDo;
    private String avoid;
    private List<Day> days;

    public static class Day {
        private List<Meal> meals;

        public List<Meal> getMeals() {
            return meals;
        }
    }

    public static class Meal {
        /** Meal type as shown, e.g. "Śniadanie": a key of MyAlarmReceiver.MEAL_TYPE_INDEX in any case. */
        public String type;
        /** What is eaten. */
        public String description;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getImageName() {
        return imageName;
    }

    public String getForWhom() {
        return forWhom;
    }

    public String getHowLong() {
        return howLong;
    }

    public String getToDo() {
        return toDo;
    }

    public String getAvoid() {
        return avoid;
    }

    public List<Day> getDays() {
        return days;
    }
}

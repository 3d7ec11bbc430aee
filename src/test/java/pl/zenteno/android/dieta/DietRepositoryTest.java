/*
 * Loads the real diet data through the DietRepository singleton and checks its shape: seven diets
 * indexed 1 to 7, seven days each, and null outside that range. It also checks that every meal
 * type has an entry in MyAlarmReceiver's reminder table.
 */
package pl.zenteno.android.dieta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zenteno.android.TestApp;
import pl.zenteno.android.dieta.receivers.MyAlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class DietRepositoryTest {

    @Test
    public void loadsSevenDietsOfSevenDaysWithReminderMealTypes() {
        // Makes sure Robolectric picked TestApp, since the repository is built from that
        // application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TestApp);
        DietRepository repository = DietRepository.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(7, repository.getCount());
        for (int i = 1; i <= 7; i++) {
            Diet diet = repository.getDiet(i);
            assertEquals(i, diet.getIndex());
            assertEquals(7, diet.getDays().size());
            for (Diet.Day day : diet.getDays()) {
                for (Diet.Meal meal : day.getMeals()) {
                    // The table is looked up in lower case, and the meal type serves as the
                    // failure message.
                    assertTrue(meal.type, MyAlarmReceiver.MEAL_TYPE_INDEX.containsKey(meal.type.toLowerCase()));
                }
            }
        }
        assertNull(repository.getDiet(0));
        assertNull(repository.getDiet(8));
    }
}

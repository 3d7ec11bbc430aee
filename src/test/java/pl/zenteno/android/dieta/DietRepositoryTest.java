package pl.zenteno.android.dieta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zenteno.android.TestApp;

@RunWith(RobolectricTestRunner.class)
public class DietRepositoryTest {

    @Test
    public void loadsSevenDietsOfSevenDays() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TestApp);
        DietRepository repository = DietRepository.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(7, repository.getCount());
        for (int i = 1; i <= 7; i++) {
            Diet diet = repository.getDiet(i);
            assertEquals(i, diet.getIndex());
            assertEquals(7, diet.getDays().size());
        }
        assertNull(repository.getDiet(0));
        assertNull(repository.getDiet(8));
    }
}

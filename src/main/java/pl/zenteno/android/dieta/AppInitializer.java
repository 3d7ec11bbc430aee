package pl.zenteno.android.dieta;

import android.app.Application;

/**
 * Starts the app's shared parts once, from the Application.
 */
public final class AppInitializer {

    public static final AppInitializer instance = new AppInitializer();

    public Application application;
    public AppComponent component;

    private AppInitializer() {
    }

    /**
     * @param plantDefaultTree whether Logger gets its default tree; an Application that plants
     *                         its own passes false.
     */
    public void init(Application application, boolean plantDefaultTree) {
        this.application = application;
        this.component = AppComponent.create(application);
        if (plantDefaultTree) {
            Logger.addTree(new Logger.Tree());
        }
    }
}

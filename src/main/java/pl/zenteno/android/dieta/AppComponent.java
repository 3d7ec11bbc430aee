/*
 * Dagger component holding one ClickSender and one push SharedPreferences, injected into
 * SmartPush, the notification action activity and MainActivity. create builds it from the
 * application context, and get returns the copy AppInitializer.init stored, so init has to run
 * before any get.
 */
package pl.zenteno.android.dieta;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Singleton;

import dagger.Component;
import dagger.Module;
import dagger.Provides;
import pl.zenteno.android.smartpush.SmartNotificationActionActivity;
import pl.zenteno.android.smartpush.SmartPush;

/**
 * Injects the push module's shared parts. AppInitializer builds it.
 */
@Singleton
@Component(modules = AppComponent.AppModule.class)
public interface AppComponent {

    void inject(SmartPush smartPush);

    void inject(SmartNotificationActionActivity activity);

    void inject(pl.zenteno.android.main.MainActivity activity);

    static AppComponent get(Context context) {
        return AppInitializer.instance.component;
    }

    static AppComponent create(Context context) {
        // The application context goes into the module so the singletons never keep an activity
        // alive.
        return DaggerAppComponent.builder().appModule(new AppModule(context.getApplicationContext())).build();
    }

    @Module
    class AppModule {
        private final Context context;

        public AppModule(Context context) {
            this.context = context;
        }

        /** The push module's own preferences, shared with its test screen. */
        @Provides
        @Singleton
        SharedPreferences providePreferences() {
            return PrefUtils.pushPreferences(context);
        }

        @Provides
        @Singleton
        ClickSender provideClickSender(SharedPreferences preferences) {
            // Dagger passes in the same preferences providePreferences made, so saved clicks land
            // in the push file.
            return new ClickSender(context, preferences);
        }
    }
}

/*
 * Runs the app's main screen, which swaps between three in-place panels and also starts a separate
 * About activity. The panels are a weekly diet plan in tabbed pages, a description of the shown
 * diet, and settings for choosing "my diet" and daily meal reminders. onCreate loads stored
 * preferences first, then binds the description, settings and main views, builds the pager for the
 * current diet and wires the navigation drawer; each step reads fields set by the one before. The
 * chosen diet index, reminder switch state, per-meal times and scheduled alarm times live in
 * default SharedPreferences, which the checkbox, reminder and time-picker listeners read and
 * rewrite. Reminders are daily repeating broadcasts to MyAlarmReceiver, one per meal position, and
 * cancelAlarms removes them by rebuilding the same request codes.
 */
package pl.zenteno.android.dieta;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.Techniques;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

import pl.zenteno.android.dieta.analytics.FirebaseSceen;
import pl.zenteno.android.dieta.analytics.TrackingEvent;
import pl.zenteno.android.dieta.receivers.AlarmBootReceiver;
import pl.zenteno.android.dieta.receivers.MyAlarmReceiver;

/**
 * Main Activity of the application.<br />
 * It's responsible for showing the diet plan, the diet description and the settings screen
 * with meal reminder alarms.<br />
 * It reads the meal type name from the intent extra and passes it to the diet pages.
 */
@SuppressLint("InflateParams") public class MainActivity extends AdMainActivity {


	private final static String logTag = Logger.tag("MainActivity");
	
	private DrawerLayout	drawerLayout;
	private ListView		drawerList;
	private DrawerMenuAdapter drawerAdapter;
	
	/**
	 * Diet whose plan and description are on screen; it is set from the stored "my diet", from
	 * diet 1, or from a drawer choice.
	 */
	private Diet currentDiet;
	/**
	 * Diet picked in settings, or null when none is chosen; it is compared by reference with
	 * currentDiet to decide how the description button looks.
	 */
	private Diet myDiet;
	
	private TextView titleView;
	
	private TabLayout tabLayout;
	private ViewPager 		viewPager;
	private RelativeLayout 	topBar;
	private LinearLayout contentLayout;
	private RelativeLayout 	settingsLayout;
	private RelativeLayout 	descriptionLayout;
	private LinearLayout descriptionContentLayout;
	private ScrollView 		descriptionScroll;

	private RelativeLayout remindersLayout;
	private RelativeLayout dietsChecklistLayout;
	
	private ImageButton menuButton;
	private ImageButton descriptionButton;
	
	private FirebaseAnalytics analytics;
	
	LayoutInflater layoutInflater;
	RelativeLayout settingsImageLayout;
	TextView chooseDietButtonText;
	SharedPreferences prefs;
	ArrayList <TextView> mealTypeViews;
	
	public Map<String, String> defaultMealTimes;
	protected RelativeLayout reminderSwitchLayout;
	private SeekBar reminderSeekBar;
	/**
	 * One-based diet number as a string, matching the checkbox tags, or null when no diet is
	 * stored.
	 */
	private String myDietIndex;
	/**
	 * The checkbox for diet i sits at position i-1, which bindMainViews relies on when it restores
	 * the stored choice.
	 */
	private ArrayList<CheckBox> dietCheckBoxes;
	/**
	 * Meal type from the launching intent, handed to each DietPagerAdapter that showDiet builds.
	 */
	private String mealTypeExtra;
	/**
	 * True while the description panel is open; the menu button and Back use it to return to the
	 * plan instead of acting normally.
	 */
	private boolean descriptionShown;
	/**
	 * Time in ms of the Back press that last showed the exit toast; 0 means none yet.
	 */
	private long lastBackPressTime;
	private Toast toast;
	/**
	 * Time labels of the reminder rows in meal order; a label's position is both its alarm request
	 * code and the index the time picker writes to.
	 */
	private ArrayList<TextView> mealTimeViews;
	/**
	 * Parallel to alarmTimesList: entry i is the meal type of alarm i, and entry i there is its
	 * "HH:mm" text; saveAlarmTimes stores both lists as JSON.
	 */
	private ArrayList<String> alarmMealNames;
	private ArrayList<String> alarmTimesList;
	private String timesJson;
	
	private DateTime today;
	/**
	 * Also used as the loop counter in buildReminderViews, so after a build it holds the meal
	 * count plus one.
	 */
	private int reminderIndex = 1;
	/**
	 * Mirrors the stored flag: scheduleAlarms sets it, cancelAlarms clears it, so alarms are
	 * scheduled once and cancelled only when they are set.
	 */
	private boolean alarmAlreadySet;
	
	/**
	 * True while the diet checklist is slid in over the reminder list.
	 */
	private boolean dietExpanded = false;
	private boolean remindersOn;
	
	private final YoYo.AnimationComposer slideInAnimator;
	private final YoYo.AnimationComposer slideOutAnimator;
	/**
	 * Counts diet selections; once it is above 1, a new selection means the diet changed, so
	 * existing alarms are cleared.
	 */
	private int selectionCount;
	private boolean myDietSpecified;
	private boolean firstResume;
	/**
	 * Reminder row being edited in the time picker; it stays -1 until a row is tapped.
	 */
	private int selectedReminderIndex;
	private TextView dietNameView;
	private ImageView descriptionRoundButton;
	private TextView chooseDietView;
	private TextView forWhomView;
	private TextView howLongView;
	private TextView toDoView;
	private TextView avoidView;
	private RelativeLayout descriptionImageLayout;


	{
		// Both composers are built once with 1000 ms durations and reused for every slide of the
		// diet checklist; callers set the interpolator and listener right before playOn.
		final YoYo.AnimationComposer slideIn = YoYo.with(Techniques.SlideInDown);
		slideIn.duration(1000L);
		slideInAnimator = slideIn;

		final YoYo.AnimationComposer slideOut = YoYo.with(Techniques.SlideOutUp);
		slideOut.duration(1000L);
		slideOutAnimator = slideOut;
	}

	{
		// Starting state: no reminder picked, no diet selection counted, plan panel shown, no
		// pending Back press, first resume not yet tracked.
		selectedReminderIndex = -1;
		selectionCount = 0;
		descriptionShown = false;
		lastBackPressTime = 0;
		firstResume = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_main);

		analytics = FirebaseAnalytics.getInstance(getApplicationContext());

		initAds(findViewById(R.id.adViews));
		
		// today fixes the weekday page showDiet opens on. loadPreferences must run before the bind
		// methods because they read myDietSpecified, myDietIndex and remindersOn.
		today = new DateTime();
		loadPreferences(); // myDietSpecified is loaded from SharedPreferences
		bindDescriptionViews();
		// Settings are bound before the main views because bindMainViews checks a box in
		// dietCheckBoxes and sets chooseDietButtonText, both created here.
		bindSettingsViews();
		bindMainViews();
		
		ScreenUtils.init(getApplicationContext(), true);
		
		// Read after binding so the first showDiet call passes it to the pages; it is null when
		// the activity was not opened with that extra.
		mealTypeExtra = getIntent().getStringExtra("pl.zenteno.android.dieta.extras_meal_type");

		// currentDiet was set by bindMainViews, either to the stored "my diet" or to diet 1.
		showDiet(currentDiet);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int selectedPage) {
				AnalyticsTracker.trackEvent(analytics, TrackingEvent.CLICK_WEEK_DAY);
				// Each page change is tracked and forwarded to onDayPageSelected with 500 ms.
				onDayPageSelected(500L);
			}
			@Override public void onPageScrollStateChanged(int state) {}
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		});

		// setup navigation drawer
		setupDrawer();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only stores the new extra; it reaches the pages the next time showDiet builds an
		// adapter.
		mealTypeExtra = intent.getStringExtra("pl.zenteno.android.dieta.extras_meal_type");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The initial screen is reported once per activity instance, keyed by the current diet's
		// index.
		if (firstResume) {
			AnalyticsTracker.trackInitialScreen(analytics, this,
					FirebaseSceen.fromIndex(currentDiet.getIndex()), false);

			firstResume = false;
		}
	}

	private void setupDrawer() {
		// Drawer rows: 0 is "my diet", 1 up to the diet count are diets, 8 is settings and 9 is
		// About. The description image listener also reads these static positions when it is
		// clicked.
		DrawerPositions.settings = 8;
		DrawerPositions.about = 9;
		
		String[] menuTitles = getResources().getStringArray(R.array.drawer_menu_labels);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		drawerList = (ListView) findViewById(R.id.lv_left_drawer);
		
		// set up the drawer's list view with items and click listener
		drawerList.setCacheColorHint(Color.TRANSPARENT); // fixing black scroll
		
		// The adapter gets the menu labels from resources; the checkbox listener refreshes it
		// after a diet choice.
		drawerAdapter = new DrawerMenuAdapter(Arrays.asList(menuTitles), this);
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener((parent, view, position, id) -> {
		    // The diet branch is tested first, so any row from 1 to the repository count opens
		    // that diet even if it equals a settings or About position. Example: with 7 diets, row
		    // 3 opens diet 3 and row 8 falls through to settings.
		    if (position <= DietRepository.getInstance(getApplicationContext()).getCount() && position != 0) {
                currentDiet = DietRepository.getInstance(getApplicationContext()).getDiet(position);
                switchScreen(10);
                showDiet(currentDiet);
		        // highlight the selected item
                drawerList.setItemChecked(position, true);
            } else {
                if (position == 0) {
                    if (myDietIndex != null) {
                        // Row 0 switches to the stored diet; with none stored it keeps showing the
                        // current one.
                        currentDiet = DietRepository.getInstance(getApplicationContext()).getDiet(Integer.valueOf(myDietIndex));
                    }
                    switchScreen(10);
                    showDiet(currentDiet);
                    // highlight the selected item
                    drawerList.setItemChecked(position, true);
                }
                else if (position == DrawerPositions.settings) {
                    switchScreen(DrawerPositions.settings);
                    drawerLayout.closeDrawer(drawerList);
                }
                else if (position == DrawerPositions.about) {
                    switchScreen(DrawerPositions.about);
                    drawerLayout.closeDrawer(drawerList);
                }
            }
		});

		menuButton.setOnClickListener((view) -> {
		    // On the description panel the menu icon is a back arrow, so the click returns to the
		    // plan and clears descriptionShown instead of opening the drawer.
		    if (descriptionShown) {
                switchScreen(10);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                descriptionShown ^= true;
            }
            else {
                drawerLayout.openDrawer(Gravity.START);
                AnalyticsTracker.trackEvent(analytics, TrackingEvent.CLICK_MENU);
            }
        });
	}
	
	private void bindMainViews() {
		contentLayout = (LinearLayout) 		findViewById(R.id.rl_with_tabs_and_viewpager);
		settingsLayout = (RelativeLayout) 		findViewById(R.id.rl_settings);
		topBar = (RelativeLayout) 		findViewById(R.id.rl_top_bar);

		menuButton = (ImageButton)				findViewById(R.id.iv_menu);
		titleView = 			 (TextView) 		findViewById(R.id.tv_title);
		descriptionButton = (ImageButton)				findViewById(R.id.iv_description);
		tabLayout = 			(TabLayout) 	findViewById(R.id.tab_layout);
		viewPager = 			(ViewPager) 	findViewById(R.id.vp_week_days);
		tabLayout.setupWithViewPager(viewPager); // link ViewPager and TabLayout
		
		descriptionButton.setOnClickListener((view) -> {
            // The button only shows on the plan panel, so this toggle sets descriptionShown to
            // true.
            descriptionShown ^= true;
            AnalyticsTracker.trackEvent(analytics, TrackingEvent.CLICK_DESCRIPTION);
            switchScreen(11);
            // Fills the panel with currentDiet's texts and image each time it opens.
            bindDietDescription(currentDiet);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        });
		
		// Restores the stored "my diet" and makes it the diet shown first.
		if (myDietSpecified) {
			if (myDietIndex != null) {
				myDiet = DietRepository.getInstance(getApplicationContext()).getDiet(Integer.valueOf(myDietIndex));
				currentDiet = myDiet;
				// setChecked(true) fires the listener installed by setupDietCheckListeners,
				// because bindSettingsViews ran first. That listener sets myDiet, saves prefs,
				// rebuilds the reminder rows and raises selectionCount to 1.
				dietCheckBoxes.get(Integer.valueOf(myDietIndex) - 1).setChecked(true);
				// Together with the listener's own increment this leaves selectionCount at 2, so
				// any later choice in settings counts as a change and clears alarms.
				selectionCount++;
				// Set "my diet"
				chooseDietButtonText.setText(DietRepository.getInstance(getApplicationContext()).getDiet(Integer.valueOf(myDietIndex)).getName());
			}
		}
		else {
			currentDiet = DietRepository.getInstance(getApplicationContext()).getDiet(1); // If "my diet" isn't specified than obtain 1st meal plan
		}
	}

	/**
	 * Setup views of "Diet Description Screen"
	 */
	private void bindDescriptionViews() {
		descriptionScroll =  	(ScrollView) 	 	findViewById(R.id.sv_description);
		descriptionLayout = (RelativeLayout)		findViewById(R.id.incl_description);
		descriptionContentLayout =  (LinearLayout) findViewById(R.id.ll_description);
		descriptionImageLayout = (RelativeLayout) findViewById(R.id.rl_description_image);
		descriptionRoundButton = (ImageView) findViewById(R.id.iv_descr_round_btn);
		
		chooseDietView = (TextView) findViewById(R.id.tv_choose_diet);
		dietNameView = (TextView) findViewById(R.id.tv_diet_name);
		
		forWhomView = (TextView) findViewById(R.id.tv_for_whom_content);
		howLongView = (TextView) findViewById(R.id.tv_how_long_content);
		toDoView = (TextView) findViewById(R.id.tv_to_do_content);
		avoidView = (TextView) findViewById(R.id.tv_avoid_content);

		// Tapping the description image jumps to settings, where the diet can be chosen and
		// reminders set; descriptionShown goes back to false because the panel is left.
		descriptionImageLayout.setOnClickListener((v) -> {
            AnalyticsTracker.trackEvent(analytics, TrackingEvent.CLICK_BELL_DIET);
            // go to settings
            switchScreen(DrawerPositions.settings);
            descriptionShown ^= true;
        });
		
		// Runs before bindMainViews sets currentDiet and myDiet; switchScreen(11) sets both views
		// again each time the description opens.
		if (currentDiet == myDiet) {
			descriptionRoundButton.setBackgroundResource(R.drawable.button_wybierz_diete_on);
			chooseDietView.setText(R.string.set_reminders);
		}
	}

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	public ListView getDrawerList() {
		return drawerList;
	}

	@Override public void onBackPressed() {
		/**
		 * if user is the Description screen, pressing Back button switches
		 * app back to the Diet Screen instead of closing app completely
		 */
		if (descriptionShown) {
			// Reuses the menu button's handler to go back to the plan.
			menuButton.performClick();
		}
		else {
			// A first press, or one more than 4000 ms after the last, only shows the toast and
			// starts the window. Example: presses at 10000 and 12500 ms exit; presses at 10000 and
			// 15000 ms show the toast again.
			if(lastBackPressTime < System.currentTimeMillis() - 4000) {
				toast = Toast.makeText(this, getResources().getString(R.string.double_back), Toast.LENGTH_SHORT);
				toast.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				if(toast != null) {
					toast.cancel();
				}
				finish();
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Binds views for selection dietCheckBoxes (radioButtons) of available diets plans
	 */
	private void addDietCheckBoxes(){
	    // Diets are numbered 1 to getCount(); each row gets view id i and is placed below row i-1,
	    // so the list stacks in diet order.
	    for (int i = 1; i <= DietRepository.getInstance(this.getApplicationContext()).getCount(); i++){
		    Diet diet = DietRepository.getInstance(this.getApplicationContext()).getDiet(i);
		    
			final View dietCheckLayout = layoutInflater.inflate(R.layout.layout_diet_check, null);
			dietCheckLayout.setId(i);
			RelativeLayout.LayoutParams dietCheckLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			final CheckBox checkBox = (CheckBox) dietCheckLayout.findViewById(R.id.cb_check_diet);
			// The tag is the diet number as a string and becomes myDietIndex when the box is
			// checked.
			checkBox.setTag(String.valueOf(i));
			checkBox.setText(diet.getName());
			dietCheckBoxes.add(checkBox);
			
			//Define where should be placed the view
			if ( dietCheckLayout.getId() == 1 ) {
				dietCheckLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				dietCheckLayoutParams.addRule(RelativeLayout.BELOW, dietCheckLayout.getId() - 1);
			}
			
			dietCheckLayout.setLayoutParams(dietCheckLayoutParams);
			dietsChecklistLayout.addView(dietCheckLayout);
	    }
	}

	private void setupDietCheckListeners() {
		/**
		 * Listener for checkboxes.<br>
		 * This is where diet is selected; here is "My Diet" is selected<br>
		 * Reverts CheckBoxes which aren't clicked.
		 */
		for (int i = 0; i < dietCheckBoxes.size(); i++) {
			dietCheckBoxes.get(i).setOnCheckedChangeListener((compoundButton, isChecked) -> {

                // Checking a box makes its diet "my diet"; unchecking the box of the current one
                // clears it.
                if (isChecked) {
                    AnalyticsTracker.trackEvent(analytics, TrackingEvent.CLICK_SETTINGS_DIET);
                    selectionCount++;
                    myDietIndex = String.valueOf(compoundButton.getTag());

                    // Revert all CheckBoxes except of clicked one
                    for (int i2 = 0; i2 < dietCheckBoxes.size(); i2++) {
                            // Unchecking the earlier box re-enters this listener with isChecked
                            // false. That call clears the old myDiet, its alarms and its stored
                            // index before the new diet is stored below.
                            if (!dietCheckBoxes.get(i2).getTag().equals(myDietIndex)) {
                                    dietCheckBoxes.get(i2).setChecked(false);
                            }
                    }

                    // Slides the checklist out and shows the reminder list, rebuilt for the new
                    // diet, once the slide ends.
                    slideOutAnimator.interpolate(new AccelerateDecelerateInterpolator());
                    slideOutAnimator.withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            remindersLayout.setAlpha(1.0f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            remindersLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    slideOutAnimator.playOn(dietsChecklistLayout);
                    // A tap comes from the expanded list, and the check at start leaves it closed,
                    // so the list now counts as collapsed.
                    dietExpanded = false;

                    // Show current diet name
                    myDiet = DietRepository.getInstance(getApplicationContext()).getDiet(Integer.valueOf(myDietIndex));
                    chooseDietButtonText.setText(myDiet.getName());

                    Logger.log(logTag, "myDiet: " + myDiet.getName());
                    // Remember "My Diet" is specified
                    myDietSpecified = true;
                    // The index is saved as a string; loadPreferences also copes with the int -1
                    // written on deselection.
                    prefs.edit()
                            .putBoolean("pl.zenteno.android.dieta.is_my_diet_specified", myDietSpecified)
                            .putString("pl.zenteno.android.dieta.my_diet_index", myDietIndex)
                            .apply();

                    // if next item was checked, cancel current alarms for such a case
                    if (selectionCount > 1) {
                            // Clears the alarms and stored times of the previous diet and turns
                            // the switch off, since the reminder rows are rebuilt for the new diet
                            // below.
                            cancelAlarms();

                            alarmTimesList = new ArrayList<String>();
                            alarmMealNames = new ArrayList<String>();
                            timesJson = null;
                            saveAlarmTimes();
                            remindersOn = false;
                            alarmAlreadySet = false;
                            reminderSeekBar.setProgress(0);

                            prefs.edit()
                                    .putBoolean("pl.zenteno.android.dieta.is_alarm_already_set", alarmAlreadySet)
                                    .putBoolean("pl.zenteno.android.dieta.is_reminders_on", remindersOn)
                                    .apply();
                    }
                } else {
                    // other check removed
                    if (myDiet != null) {
                            // Runs only when the box of the current diet is unchecked, either by
                            // the user or by the loop above.
                            myDiet = null;
                            cancelAlarms();

                            alarmTimesList = new ArrayList<String>();
                            alarmMealNames = new ArrayList<String>();
                            timesJson = null;
                            saveAlarmTimes();
                            remindersOn = false;
                            alarmAlreadySet = false;
                            reminderSeekBar.setProgress(0);

                            chooseDietButtonText.setText(getString(R.string.choose_diet));
                            settingsImageLayout.setBackgroundResource(R.drawable.wybierz_diete_naglowek);

                            // reverting ALL states to initial values
                            myDietSpecified = false;
                            // Here the index is written as int -1, which loadPreferences reads as
                            // no diet.
                            prefs.edit()
                                    .putBoolean("pl.zenteno.android.dieta.is_alarm_already_set", alarmAlreadySet)
                                    .putBoolean("pl.zenteno.android.dieta.is_my_diet_specified", myDietSpecified)
                                    .putBoolean("pl.zenteno.android.dieta.is_reminders_on", remindersOn)
                                    .putInt("pl.zenteno.android.dieta.my_diet_index", -1)
                                    .apply();
                    }
                }
                // drawerAdapter is still null while onCreate restores the stored diet, since
                // setupDrawer runs last.
                if (drawerAdapter != null) {
                    drawerAdapter.notifyDataSetChanged();
                }
                if (myDiet != null) {
                    // The diet image is looked up by name among the drawables.
                    int id = getResources().getIdentifier(myDiet.getImageName(), "drawable", getPackageName());
                    settingsImageLayout.setBackgroundResource(id);
                }
                // Reminder rows are rebuilt for myDiet, or for diet 1 when it is null, and are
                // enabled only when a diet is set.
                buildReminderViews();
            });
		}
	}

	/**
	 * Setup views of settings screen.
	 * <br/>
	 * There are 2 parts at settings screen:
	 * 1. choose Diet (replaces Meals' reminder list);
	 * 2. meals' reminder list.
	 */
	private void bindSettingsViews() {
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		settingsImageLayout			=	(RelativeLayout) findViewById(R.id.rl_settings_image);
		chooseDietButtonText		= 	(TextView)  	 findViewById(R.id.tv_choose_diet_btn);
		dietsChecklistLayout		= (RelativeLayout)   findViewById(R.id.rl_diets_checklist);
		remindersLayout 			=	(RelativeLayout) findViewById(R.id.rl_with_reminders);
		// fill list of checkboxes -- list of diets (month plans) 
		dietCheckBoxes = new ArrayList<>();
		addDietCheckBoxes();
		// Listeners are attached after all boxes exist, so restoring a check in bindMainViews
		// already fires them.
		setupDietCheckListeners();
		
		// Static additions to the meals' reminders list
		buildReminderViews();

		
		// Setup imageLayout to have background with loaded image
		if (myDiet != null) {
			// myDiet is still null during onCreate, so the restored image is set by the checkbox
			// listener instead.
			int id = getResources().getIdentifier(myDiet.getImageName(), "drawable", getPackageName());
			settingsImageLayout.setBackgroundResource(id);
		}
		chooseDietButtonText.setOnClickListener((view) -> {
            // The label toggles the checklist. When expanded, the list slides up, the reminders
            // show and the list is hidden at the end; when collapsed, the reminders hide, the list
            // shows and slides down.
            if (dietExpanded) {
                slideOutAnimator.interpolate(new AccelerateDecelerateInterpolator());
                slideOutAnimator.withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        remindersLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dietsChecklistLayout.setVisibility(View.GONE);
                    }
                });
                slideOutAnimator.playOn(dietsChecklistLayout);
                dietExpanded ^= true;
            }
            else {
                remindersLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                dietsChecklistLayout.setVisibility(View.VISIBLE);
                slideInAnimator.interpolate(new AccelerateDecelerateInterpolator());
                slideInAnimator.withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        dietsChecklistLayout.setAlpha(1.0f);
                    }
                });
                slideInAnimator.playOn(dietsChecklistLayout);
                // Pins the expanded checklist to the top of its parent.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                dietsChecklistLayout.setLayoutParams(layoutParams);
                dietExpanded ^= true;
            }
        });
	}

	private void loadPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Wczytanie z ustawień tego, czy jest ustawiona dieta czy nie
		myDietSpecified = prefs.getBoolean("pl.zenteno.android.dieta.is_my_diet_specified", false);
		// Wczytanie z ustawień, jaka to konkretnie dieta była wybrana
		try {
			// getString fails when the stored value is an int, as written on deselection. The
			// first fallback reads it as an int, where -1 means no diet, and if that fails too,
			// diet 1 is used.
			myDietIndex = prefs.getString("pl.zenteno.android.dieta.my_diet_index", null);
		}
		catch (Exception e) {
			// the index may have been stored as an int
			try {
				int storedIndex = prefs.getInt("pl.zenteno.android.dieta.my_diet_index", 1);
				myDietIndex = storedIndex == -1 ? null : String.valueOf(storedIndex);
			} catch (Exception e2) {
				myDietIndex = "1";
			}
		}
		remindersOn = prefs.getBoolean("pl.zenteno.android.dieta.is_reminders_on", false);
		alarmAlreadySet = prefs.getBoolean("pl.zenteno.android.dieta.is_alarm_already_set", false);
	}

	private void buildReminderViews() {
		// With no chosen diet, rows are built from diet 1 but left disabled.
		Diet customDiet = myDiet == null ? DietRepository.getInstance(getApplicationContext()).getDiet(1) : myDiet;
		// Filling map of meal types with default times
		buildMealDefaults(customDiet);
		// clear page before loading meals
		remindersLayout.removeAllViews();
		// For views with meals types later
		mealTimeViews = new ArrayList<>();
		mealTypeViews = new ArrayList<>();

		View myReminderLayout = layoutInflater.inflate(R.layout.layout_reminder_on_off, null);
		myReminderLayout.setId(10); // the on/off line is placed at the top, meal items go below it
		TextView reminderTitle = (TextView) myReminderLayout.findViewById(R.id.tv_reminder_title);
		reminderSwitchLayout = (RelativeLayout) myReminderLayout.findViewById(R.id.rl_seekbar);
		reminderSeekBar = (SeekBar) myReminderLayout.findViewById(R.id.sb_on_off);
		reminderSeekBar.setEnabled(false); // to disable function sb_on_off thumb dragging
		// Thumb dragging is off, so tapping this row is the only toggle; progress 0 means off and
		// 1 means on. A disabled row gets no clicks, so nothing happens while no diet is chosen.
		reminderSwitchLayout.setOnClickListener(view -> {
            // 0 = off; 1 = on
            if ( reminderSeekBar.getProgress() == 0 ) {
                reminderSeekBar.setProgress(1);
                remindersOn = true;
                reminderSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_green));
                // Alarms are scheduled only if they are not set already, so a set stored from an
                // earlier run is kept.
                if (!alarmAlreadySet) scheduleAlarms();
            } else if ( reminderSeekBar.getProgress() == 1 ) {
                reminderSeekBar.setProgress(0);
                remindersOn = false;
                reminderSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_grey));
                cancelAlarms();
            }

            // Remember state of "Reminders" Switch
            prefs.edit().putBoolean("pl.zenteno.android.dieta.is_reminders_on", remindersOn).apply();

            AnalyticsTracker.trackEvent(analytics,
                    remindersOn ? TrackingEvent.CLICK_REMINDER_ON
                            : TrackingEvent.CLICK_REMINDER_OFF);


        });


		RelativeLayout.LayoutParams myReminderLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		myReminderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		myReminderLayout.setLayoutParams(myReminderLayoutParams);
		remindersLayout.addView(myReminderLayout);

		// One row per meal of the first day, with ids 1 to n; row 1 sits below the switch row (id
		// 10) and each later row below the one before.
		for (reminderIndex = 1; reminderIndex <= customDiet.getDays().get(0).getMeals().size(); reminderIndex++) {
			View mealReminderLayout = layoutInflater.inflate(R.layout.layout_meal_reminder_item, null);
			RelativeLayout.LayoutParams mealReminderLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			mealReminderLayout.setId(reminderIndex);

			//Define where should be placed the view
			if ( mealReminderLayout.getId() == 1 ) {
				mealReminderLayoutParams.addRule(RelativeLayout.BELOW, myReminderLayout.getId());
			} else {
				mealReminderLayoutParams.addRule(RelativeLayout.BELOW, mealReminderLayout.getId() - 1);
			}
			mealReminderLayout.setLayoutParams(mealReminderLayoutParams);

			TextView mealTypeTextView = (TextView) mealReminderLayout.findViewById(R.id.tv_meal_type);

			final TextView mealTimeTextView = (TextView) mealReminderLayout.findViewById(R.id.tv_reminder_time);
			mealTypeTextView.setText(customDiet.getDays().get(0).getMeals().get(reminderIndex-1).type); // type of the meal
			// The tag is the meal type and serves as the SharedPreferences key of that meal's
			// chosen time, used by saveMealTime and scheduleAlarms.
			mealTimeTextView.setTag(customDiet.getDays().get(0).getMeals().get(reminderIndex-1).type); // type of the meal for the default time
			// Load time according to type of meal
			String time = prefs.getString(mealTimeTextView.getTag().toString(), null);
			// A saved time wins; otherwise the default from buildMealDefaults is used, e.g.
			// "11:00" for the second meal.
			if (time != null) {
				mealTimeTextView.setText(time);
			} else {
				// assign default time for the meal type
				mealTimeTextView.setText(defaultMealTimes.get(customDiet.getDays().get(0).getMeals().get(reminderIndex-1).type));
			}

			mealTimeViews.add(mealTimeTextView);
			mealTypeViews.add(mealTypeTextView); // This view would help to disable all meals views
			mealTimeTextView.setOnClickListener((viewClickedOnTime) -> {
                // If touched reminder is in list
                if (mealTimeViews.contains(viewClickedOnTime)) {
                    // if reminders are running then don't allow editing of reminders time
                    if (remindersOn) {
                        Toast.makeText(getApplicationContext(),R.string.cancel_alarm , Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Remembers the row so the picker's listener writes to it.
                        selectedReminderIndex = mealTimeViews.indexOf(viewClickedOnTime);
                        showTimePicker();
                        AnalyticsTracker.trackEvent(analytics, TrackingEvent.CLICK_SETTINGS_HOUR);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.open_app_again, Toast.LENGTH_SHORT).show();
                }

            });
			remindersLayout.addView(mealReminderLayout);
		}

		// Adding the title after the loop lets setReminderEnabled grey it out along with the meal
		// labels.
		mealTypeViews.add(reminderTitle); // This view would help to disable last view "Meal Reminders"
		if (myDiet == null) {
			setReminderEnabled(false);
		} else {
			setReminderEnabled(true);
		}

		// set current progress of reminders bar on or off in settings
		if (remindersOn) {
			reminderSeekBar.setProgress(1);
			reminderSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_green));
		} else {
			reminderSeekBar.setProgress(0);
			reminderSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_grey));
		}
	}

	@SuppressLint("NewApi") public Dialog showTimePicker() {

		TimePickerDialog timePickerDialog = null;
		// The initial time is now plus one minute, in 24-hour mode, and API 8 to 10 gets no title.
		// The chosen time reaches timeSetListener, which writes to selectedReminderIndex.
		if (Build.VERSION.SDK_INT >= 8 && Build.VERSION.SDK_INT < 11) { // for API 8-10
			timePickerDialog = new TimePickerDialog(MainActivity.this, TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, timeSetListener,
					new DateTime().getHourOfDay(), new DateTime().getMinuteOfHour() + 1, true);

		} else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14) {
			timePickerDialog = new TimePickerDialog(MainActivity.this, TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, timeSetListener,
					new DateTime().getHourOfDay(), new DateTime().getMinuteOfHour() + 1, true);
			timePickerDialog.setTitle(R.string.set_time);

		} else if (Build.VERSION.SDK_INT >= 14) {
			timePickerDialog = new TimePickerDialog(MainActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, timeSetListener,
					new DateTime().getHourOfDay(), new DateTime().getMinuteOfHour() + 1, true);
			timePickerDialog.setTitle(R.string.set_time);
		}
		timePickerDialog.show();
		return null;
	}

	private void cancelAlarms() {
		// Cancel alarms
		if ( alarmAlreadySet ) {
			// Intents and alarm manager for cancelling the PendingIntents
			Intent myAlarmIntent = new Intent(this, MyAlarmReceiver.class);
			// PendingIntents match on target and request code, not on extras, so these intents
			// without the meal type still match those scheduleAlarms created with codes 0 to n-1.
			Intent onAlarmCancelIntent = new Intent(this, AlarmBootReceiver.class);
			AlarmManager alarmManager  = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Go through all reminders
			for (TextView reminderTextView : mealTimeViews) {
				// The request code is the row position, as in scheduleAlarms.
				final PendingIntent pendingIntent = PendingIntent.getBroadcast(
						this, mealTimeViews.indexOf(reminderTextView), myAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				final PendingIntent bootPendingIntent = PendingIntent.getBroadcast(
						this, mealTimeViews.indexOf(reminderTextView), onAlarmCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				if(alarmManager!= null){
					alarmManager.cancel(pendingIntent);
					alarmManager.cancel(bootPendingIntent);
				}
			}

			// alarmTimesList is null when alarms were restored as set but scheduleAlarms never ran
			// in this instance; both lists are assigned together, so one check covers both.
			if (alarmTimesList != null) {
				alarmTimesList.clear();
				alarmMealNames.clear();
				saveAlarmTimes();
			}
			// Cleared and saved so that the next switch-on schedules again.
			alarmAlreadySet = false;
			prefs.edit().putBoolean("pl.zenteno.android.dieta.is_alarm_already_set", alarmAlreadySet).apply();

			Toast.makeText(getApplicationContext(), R.string.alarms_are_canceled, Toast.LENGTH_SHORT).show();
		}
	}

	private TimePickerDialog.OnTimeSetListener timeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker timePicker, int hour, int minute) {
			// Pads single digits; e.g. hour 7 and minute 5 give "07:05".
			String hourString  = String.valueOf(hour).length()   == 1 ? "0"+String.valueOf(hour)   : String.valueOf(hour);
			String minuteString = String.valueOf(minute).length() == 1 ? "0"+String.valueOf(minute) : String.valueOf(minute);
			String timeForMealSet = hourString + ":" + minuteString;

			// Updates the row shown and stores the time under its meal type.
			mealTimeViews.get(selectedReminderIndex).setText(timeForMealSet);
			saveMealTime(selectedReminderIndex, timeForMealSet);

		}
	};

	private void saveAlarmTimes() {
		// Gson writes each list as a JSON array such as ["08:00","11:00"]; an empty list stores
		// null, which removes the key. Both lists must be non-null here.
		if (!alarmTimesList.isEmpty()) {
			timesJson = toJson(alarmTimesList);
			prefs.edit().putString("pl.zenteno.android.dieta.times_array_json", timesJson).apply();
		} else {
			prefs.edit().putString("pl.zenteno.android.dieta.times_array_json", null).apply();
		}
		if (!alarmMealNames.isEmpty()) {
			// same with meals positional names
			String mealsJson = toJson(alarmMealNames);
			prefs.edit().putString("pl.zenteno.android.dieta.alarm_times_meals_names_json", mealsJson).apply();
		} else {
			prefs.edit().putString("pl.zenteno.android.dieta.alarm_times_meals_names_json", null).apply();
		}
	}

	private void scheduleAlarms() {

		// Both lists are refilled from the current rows, so they match the alarms being set.
		alarmTimesList = new ArrayList<>();
		AlarmSetup.prepare(getApplicationContext());
		alarmMealNames = new ArrayList<>();
		// for meals
		Intent myAlarmIntent = null;
		PendingIntent pendingIntent;
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Go through all reminders

		for (TextView mealTimeView : mealTimeViews) {
			String time = mealTimeView.getText().toString();
			// The meal type is put in the broadcast under the same extra key that MainActivity
			// reads from its launch intent.
			String mealName = (String) mealTimeView.getTag();
			alarmTimesList.add(time); // 1. send this to Json and save
			alarmMealNames.add(mealName); // 2. same with meals names

			myAlarmIntent = new Intent(this, MyAlarmReceiver.class);
			myAlarmIntent.putExtra("pl.zenteno.android.dieta.extras_meal_type", mealName);
			// Cancel any other similar alarm if exist; the request code is the reminder's position
			pendingIntent = PendingIntent.getBroadcast(
					this, alarmTimesList.size() - 1, myAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent);
			}

			// Split time to hour and minute
			String[] separatedTime = time.split(":");
			// Times look like "8:00" or "08:00", and both split into an hour and a minute.
			String hoursString = separatedTime[0];
			String minutesString = separatedTime[1];
			// Set the alarm to start at set time
			DateTime timeForAlarmSet = new DateTime()
					.withHourOfDay(Integer.valueOf(hoursString))
					.withMinuteOfHour(Integer.valueOf((minutesString)));
			// If time for alarm was selected past today
			if(timeForAlarmSet.isBefore(new DateTime())) {
				// Example: saving "08:00" at 10:30 gives a time already past today, so the first
				// alarm is tomorrow at 08:00 and then every 24 hours.
				timeForAlarmSet = timeForAlarmSet.plusDays(1); // let it rings tomorrow
			}

			// start alarm at this time daily
			alarmManager.setRepeating(
					AlarmManager.RTC_WAKEUP,
					timeForAlarmSet.getMillis(),
					AlarmManager.INTERVAL_DAY, // Set repeating every 24 hours
					pendingIntent
			);

		} // save this json with indexes
		// Saved after the loop so the stored JSON holds every scheduled time in request-code
		// order.
		saveAlarmTimes();

		alarmAlreadySet = true;
		prefs.edit().putBoolean("pl.zenteno.android.dieta.is_alarm_already_set", alarmAlreadySet).apply();
		Toast.makeText(getApplicationContext(), R.string.alarms_set, Toast.LENGTH_SHORT).show();
	}
	
	private void saveMealTime(int checkBoxIndex, String time){
		// The key is the row's meal type, so meals of the same type share one stored time.
		prefs.edit().putString(mealTimeViews.get(checkBoxIndex).getTag().toString(), time).apply();
	}

	private void showDiet(Diet diet) {
		showDietHeader(diet);
		// A new adapter is built each time so the pages show the given diet and the latest
		// mealTypeExtra.
		DietPagerAdapter adapter = new DietPagerAdapter(
				getSupportFragmentManager(),
				getApplicationContext(),
				diet,
				mealTypeExtra
		);
		viewPager.setAdapter(adapter);
		// Joda weekdays run from Monday as 1 to Sunday as 7, so Monday opens page 0 and Sunday
		// page 6.
		viewPager.setCurrentItem(today.getDayOfWeek()-1, false);
	}

	private void showDietHeader(Diet diet) {
		titleView.setText(diet.getName());
		// The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB", or it
		// throws.
		setHeaderColor(diet.getColor());
	}

	/**
	 * Handles switches between the main screen (diet with the list of meals),
	 * screen with the detailed description of current diet,
	 * the settings screen (diet selection and meal reminders)
	 * and the About screen.
	 * 
	 * @param screenNumber
	 */
	private void switchScreen(int screenNumber) {
		// 8 is settings, 9 starts About as a separate activity and leaves the panels unchanged, 10
		// is the diet plan and 11 the description; any other value does nothing.
		switch (screenNumber) {

		case 8:
            AnalyticsTracker.trackScreen(analytics, this, FirebaseSceen.SETTINGS);
            // Switch to settings Screen
            settingsLayout.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            // Grey replaces the diet colour; drawer choices of a diet call showDiet after
            // switchScreen(10), which sets the colour back.
            topBar.setBackgroundColor(getResources().getColor(R.color.grey));
            titleView.setText(getString(R.string.settings));
            descriptionButton.setVisibility(View.GONE);
            // setting menu icon at toolbar
            menuButton.setBackgroundResource(R.drawable.menu_btn);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            ScreenUtils.onScreenChanged(this);
            break;


        case 9: //ABOUT
            ScreenUtils.onScreenChanged(this);
            Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
            startActivity(intent);
            break;

        case 10: // DIET_CONTENT
            contentLayout.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.GONE);
            titleView.setText(currentDiet.getName());
            // setting menu icon
            menuButton.setBackgroundResource(R.drawable.menu_btn);
            descriptionButton.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            AnalyticsTracker.trackScreen(analytics, this,
                    FirebaseSceen.fromIndex(currentDiet.getIndex()));
            ScreenUtils.onScreenChanged(this);
            break;

		case 11:
			// Switch to Diet Description Screen
			descriptionLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			settingsLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.description));
			// replacing Menu icon with the Back icon
			menuButton.setBackgroundResource(R.drawable.menu_back);
            descriptionButton.setVisibility(View.GONE);

			// Reference check: the button offers reminders only when the shown diet is the chosen
			// one.
			if (currentDiet == myDiet) {
                descriptionRoundButton.setBackgroundResource(R.drawable.button_wybierz_diete_on);
                chooseDietView.setText(R.string.reminders);
            }
            else {
                descriptionRoundButton.setBackgroundResource(R.drawable.selector_btn_coose_diet);
                chooseDietView.setText(R.string.choose_diet);
            }

			// Lock NavigationDrawer from opening
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		    AnalyticsTracker.trackScreen(analytics, this, FirebaseSceen.ABOUT_DIET);

			ScreenUtils.onScreenChanged(this);
			break;
		default:
			break;
		}
	}
	
	private void buildMealDefaults(Diet diet) {
		// default times for meals by their types
		defaultMealTimes = new HashMap<>();
		// Defaults start at 8:00 and step 3 hours per meal of the first day; e.g. five meals give
		// 8:00, 11:00, 14:00, 17:00 and 20:00. Hours are not zero-padded, and a type seen twice
		// keeps its later time.
		int mealHour = 8; // First number imply "HH:mm"
		for (int i = 0; i < diet.getDays().get(0).getMeals().size(); i++) {
			String mealTime = String.valueOf(mealHour) + ":00";
			defaultMealTimes.put(diet.getDays().get(0).getMeals().get(i).type, mealTime);
			mealHour += 3; // every next meal three hours later
		}
	}

	/**
	 * @param diet
	 */
	private void bindDietDescription(Diet diet) {
		// The image is looked up by name, and an unknown name yields id 0.
		int descriptionImageId = getResources().getIdentifier(diet.getImageName(), "drawable", getPackageName());
		descriptionImageLayout.setBackgroundResource(descriptionImageId);

		// Diet's name above the description card
		dietNameView.setText(diet.getName());
		
		forWhomView.setText(diet.getForWhom());
		howLongView.setText(diet.getHowLong());
		toDoView.setText(diet.getToDo());
		avoidView.setText(diet.getAvoid());
		
		ImageView ivSponsorNameLogo = (ImageView) findViewById(R.id.iv_sponsor_name_logo);
		ImageView ivSponsorLogoDescr = (ImageView) findViewById(R.id.iv_sponsor_logo_descr);
		
		// sponsor logos are hidden
		ivSponsorNameLogo.setVisibility(View.GONE);
		ivSponsorLogoDescr.setVisibility(View.GONE);

		// Scrolls back so each opening starts at the top of the description.
		ScreenUtils.scrollToTop(descriptionScroll, descriptionContentLayout);
	}
	
	/* Convert array to json to save into preferences and restore */
	public String toJson(ArrayList<?> arrayNames) {
		return new Gson().toJson(arrayNames);
	}
	
	// Used when diet isn't "my diet", then make every reminder disabled
	private void setReminderEnabled(boolean set) {
		// mealTypeViews also holds the switch title, so it is greyed too; disabling the switch row
		// stops its click listener from firing.
		for (int i = 0; i < mealTypeViews.size(); i++) {
			mealTypeViews.get(i).setEnabled(set);
		} for (int i = 0; i < mealTimeViews.size(); i++) {
			mealTimeViews.get(i).setEnabled(set);
		}

		reminderSwitchLayout.setEnabled(set);
	}

	private void setHeaderColor(String color){

		tabLayout.setBackgroundColor(Color.parseColor(color));
		topBar.setBackgroundColor(Color.parseColor(color));
	}
}

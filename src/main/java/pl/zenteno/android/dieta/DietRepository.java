/*
 * Builds the single instance lazily in getInstance, using double-checked locking on the volatile
 * field. The constructor maps keys 1 to 7 to raw resource names. It then reads each resource
 * through RawResourceReader, parses it with Gson into a Diet and stores it under the same key.
 */
package pl.zenteno.android.dieta;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;

public class DietRepository {
    public static volatile DietRepository instance;

    public SparseArray<String> names;
    public SparseArray<Diet> diets;

    public DietRepository(Context context){
        loadNames();

        Gson gson = new Gson();

        diets = new SparseArray<>();
        // Looping from 1 to size() reaches every entry only because the keys in names run
        // contiguously from 1.
        for(int i = 1; i <= names.size(); i++){
            String json = RawResourceReader.readRaw(context, context.getResources().getIdentifier(names.get(i), "raw", context.getPackageName()));
            Diet diet = gson.fromJson(json, Diet.class);
            diets.put(i, diet);
        }
    }

    public static DietRepository getInstance(Context context){
        if(instance == null){
            synchronized (DietRepository.class){
                if(instance == null){
                    // Only the first caller's context is used, and contexts passed on later calls
                    // are ignored.
                    instance = new DietRepository(context);
                }
            }
        }

        return instance;
    }

    public final void loadNames(){
        names = new SparseArray<>();
        names.put(1, "dieta_1000_json");
        names.put(2, "dieta_wolumetryczna_json");
        names.put(3, "dieta_tygodniowa_json");
        names.put(4, "dieta_restrykcyjna_json");
        names.put(5, "dieta_weganska_json");
        names.put(6, "dieta_lekkostrawna_json");
        names.put(7, "dieta_bezglutenowa_json");
    }

    public Diet getDiet(int position) {
        // Keys outside 1 to 7, including 0, give null from the SparseArray.
        return diets.get(position);
    }

    public int getCount() {
        return diets.size();
    }


}

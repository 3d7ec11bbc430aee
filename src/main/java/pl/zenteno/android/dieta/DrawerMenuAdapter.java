/*
 * ListView adapter over a list of titles: each row is a TextViewRoboto with the drawer padding and
 * the drawer_row background, and a row's position doubles as its id.
 */
package pl.zenteno.android.dieta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import pl.zenteno.android.dieta.views.TextViewRoboto;

/**
 * Rows of the navigation drawer: one TextViewRoboto a title.
 */
public class DrawerMenuAdapter extends BaseAdapter {

    private final List<String> titles;
    private final Context context;

    public DrawerMenuAdapter(List<String> titles, Context context) {
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows can be cast because this adapter only ever creates TextViewRoboto rows.
        TextViewRoboto row = convertView != null ? (TextViewRoboto) convertView : new TextViewRoboto(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.drawer_row_padding);
        // Padding and background are set on every call, so a recycled row looks the same as a new
        // one.
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundResource(R.drawable.drawer_row);
        row.setText(getItem(position));
        return row;
    }
}

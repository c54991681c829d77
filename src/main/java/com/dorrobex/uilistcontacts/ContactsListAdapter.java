/*
 * Binds a sorted list of contacts to list rows, where each row belongs to a section keyed by the
 * first character of its contact's phonetic string. getView inflates a row or reuses one through a
 * ViewHolder, then fills in the name, initial icon, position and remark. It shows a letter header
 * only on the first row of each section, and a divider only between rows of the same section. The
 * section methods scan the shared list on every call, so they assume the list is already sorted by
 * phonetic, as the module does before passing it in. getView also writes the key, section start
 * and row index back onto each Contact, and the module's click handler reads them later.
 */
package com.dorrobex.uilistcontacts;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter implements SectionIndexer {
    private List<Contact> mContactsList;
    private LayoutInflater mInflater;
    /**
     * Pixel width for the name column when the head icon is shown; it is set once, at
     * construction.
     */
    private int mNameWidth;
    private boolean mHeadHidden;

    public ContactsListAdapter(List<Contact> contactsList, Context context, boolean headHidden) {
        mContactsList = contactsList;
        mInflater = LayoutInflater.from(context);
        // The context must be an Activity. The name column takes 37% of the window width less
        // 90dp: a 1080px screen at 3x density gives (1080 − 270) × 0.37 ≈ 299px.
        mNameWidth = (int)(getWindowWidth((Activity)context) * 0.37);
        mHeadHidden = headHidden;
    }

    @Override
    public int getCount() {
        return mContactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is built only when no recycled view is given, and the holder is stored as its
            // tag so later calls skip the lookups.
            convertView = mInflater.inflate(UZResourcesIDFinder.getResLayoutID("mo_ui_list_contacts_item"), null);
            viewHolder = new ViewHolder();
            viewHolder.indexLayout = (LinearLayout)convertView.findViewById(UZResourcesIDFinder.getResIdID("index_layout"));
            viewHolder.index = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("index"));
            viewHolder.icon = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("icon"));
            viewHolder.name = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("name"));
            viewHolder.position = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("position"));
            viewHolder.remark = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("remark"));
            viewHolder.divider = convertView.findViewById(UZResourcesIDFinder.getResIdID("divider"));

            // With the head shown, the name is held to the fixed width and at most 3 ems;
            // mHeadHidden is fixed for the adapter's life, so a recycled row always has the right
            // width.
            if (!mHeadHidden) {
                System.out.println("!mHeadHidden++++++++++++++++++++++++++++");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.name.getLayoutParams();
                params.width = mNameWidth;
                viewHolder.name.setMaxEms(3);
                viewHolder.name.setLayoutParams(params);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Contact contact = mContactsList.get(position);
        String name = contact.getName();
        viewHolder.name.setText(name);
        // The icon shows the name's last character, so names must be non-empty, which fillData
        // ensures by dropping empty ones; the same character picks the icon color.
        viewHolder.icon.setText(String.valueOf(name.charAt(name.length() - 1)));
        viewHolder.icon.setBackgroundDrawable(iconBackground(getIconColor(name)));

        String contactPosition = contact.getPosition();
        if (contactPosition != null && !contactPosition.isEmpty()) {
            viewHolder.position.setText("(" + contactPosition + ")");
        } else {
            viewHolder.position.setText("");
        }
        viewHolder.remark.setText(contact.getRemark());

        if (mHeadHidden) {
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.position.setVisibility(View.GONE);
        }

        // Sections are character codes. With phonetics A, A, B, row 1 is in section 'A', which
        // starts at row 0, so its header is hidden; row 2 starts 'B' and shows header B.
        int section = getSectionForPosition(position);
        contact.setKey(String.valueOf(contact.getPhonetic().charAt(0)));
        int sectionStart = getPositionForSection(section);
        contact.setSection(sectionStart);
        contact.setIndex(position);
        if(position == sectionStart){
            viewHolder.index.setVisibility(View.VISIBLE);
            viewHolder.index.setText(String.valueOf(contact.getPhonetic().charAt(0)));
        }else{
            viewHolder.index.setVisibility(View.GONE);
        }

        // A divider is hidden when the next row starts a new section, since that row has its own
        // header. For A, A, B, row 1 has no divider because row 2 starts B, while row 0 keeps one.
        if (position == mContactsList.size() - 1) {
            // last item
            viewHolder.divider.setVisibility(View.GONE);
        } else if (position + 1 == getPositionForSection(getSectionForPosition(position + 1))) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private Drawable iconBackground(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setBounds(0, 0, 5, 5);
        Shape shape = new OvalShape();
        shape.resize(UZUtility.dipToPix(60), UZUtility.dipToPix(60));
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.setShape(shape);
        return shapeDrawable;
    }

    private int getIconColor(String name) {
        String[] colors = { "#EE82EE", "#4169E1", "#40E0D0", "#32CD32", "#FFD700", "#FFA500", "#D2691E", "#FF4500" };
        if (name == null) {
            return UZUtility.parseCssColor(colors[0]);
        }
        // The character code modulo the 8 colors picks the entry: a last character 'a' (97) gives
        // 97 % 8 = 1, the second color.
        int index = name.charAt(name.length() - 1) % colors.length;
        return UZUtility.parseCssColor(colors[index]);
    }

    @Override
    public Object[] getSections() {
        // No section labels are returned; sections are used only as character codes by the two
        // methods below.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose phonetic starts with the given character code, or -1 if none
        // does. Each call makes one pass over the list.
        for (int i = 0; i < mContactsList.size(); i++) {
            char firstChar = mContactsList.get(i).getPhonetic().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The first phonetic character is returned as an int so it matches the sections given to
        // getPositionForSection; an empty list gives -1.
        if (mContactsList != null && mContactsList.size() > 0) {
            return mContactsList.get(position).getPhonetic().charAt(0);
        } else {
            return -1;
        }
    }

    class ViewHolder {
        LinearLayout indexLayout;
        TextView index;
        TextView icon;
        TextView name;
        TextView position;
        TextView remark;
        View divider;
    }

    private int getWindowWidth(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Screen width in pixels less 90dp.
        return outMetrics.widthPixels - UZUtility.dipToPix(90);
    }
}

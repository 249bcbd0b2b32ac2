/*
 * Reuses MenuGridAdapter's view recycling and replaces only bind, filling a tile from a TabBean
 * with a coloured background and a description line.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralio.com.R;
import com.elralio.com.model.TabBean;

import java.util.List;

/** The UPI dialog's options: icon, title and description on the option's colour. */
public class TabGridAdapter extends MenuGridAdapter {
    public TabGridAdapter(Context context, List<TabBean> items, String selected) {
        super(context, items, selected);
    }

    @Override
    protected void bind(View view, Object item) {
        TabBean tab = (TabBean) item;
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // text it cannot read.
        view.setBackgroundColor(Color.parseColor(tab.getColour()));
        ((ImageView) view.findViewById(R.id.tile_icon)).setImageResource(tab.getIcon());
        ((TextView) view.findViewById(R.id.tile_title)).setText(tab.getTitle());
        TextView description = view.findViewById(R.id.tile_description);
        description.setText(tab.getDescription());
        // Visibility is set on every bind, so the description shows whatever the layout's default
        // is.
        description.setVisibility(View.VISIBLE);
    }
}

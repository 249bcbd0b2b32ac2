/*
 * Fills a grid from a list of tiles. getCount and getItem read the list that was passed in.
 * getView reuses or inflates an item_tile view and hands it to bind, which is the one hook
 * subclasses replace, so the view recycling is shared while each subclass casts items to its own
 * bean type.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralio.com.R;
import com.elralio.com.model.MenuTabBean;

import java.util.List;

/** A home screen grid's tiles: icon and name. */
public class MenuGridAdapter extends BaseAdapter {
    protected final Context context;
    protected final List items;

    public MenuGridAdapter(Context context, List items, String selected) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same tile while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is filled again rather than inflated anew; inflating with attachToRoot
        // false leaves adding the view to the grid itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tile, parent, false);
        }
        bind(view, items.get(position));
        return view;
    }

    protected void bind(View view, Object item) {
        MenuTabBean tile = (MenuTabBean) item;
        ((ImageView) view.findViewById(R.id.tile_icon)).setImageResource(tile.getIcon());
        ((TextView) view.findViewById(R.id.tile_title)).setText(tile.getName());
    }
}

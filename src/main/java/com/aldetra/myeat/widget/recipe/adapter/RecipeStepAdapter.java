/*
 * Shows the steps of a recipe procedure as list rows, each with its sort order, description text
 * and an image. The image is loaded from the site prefix plus the step's image path, and rows are
 * recycled through a ViewHolder kept in the view tag. The procedure list is fixed at construction
 * and there is no refresh method, so new data can only come through changes to that same list
 * object.
 */
package com.aldetra.myeat.widget.recipe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ProcedureEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class RecipeStepAdapter extends BaseAdapter {
	private List<ProcedureEntity> procedure;

	private Context context;

	private ImageLoader imageLoader;
	
	private DisplayImageOptions options;
	private ImageLoadingListener listener;
	
	public RecipeStepAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener,
			List<ProcedureEntity> procedure) {
		this.context = context;
		this.procedure = procedure;
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return procedure.size();
	}

	@Override
	public Object getItem(int position) {
		return procedure.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.step_list_items, null);
			holder.sort = (TextView) convertView.findViewById(R.id.step_list_items_sort);
			holder.txt = (TextView) convertView.findViewById(R.id.step_list_items_txt);
			holder.img = (ImageView) convertView.findViewById(R.id.step_list_items_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null step still gets a row, numbered from its position: position 2 shows "3". It also
		// gets fixed text and a grey color resource as its image.
		ProcedureEntity procedureEntity = procedure.get(position);
		if(procedureEntity!=null){
			holder.sort.setText(procedureEntity.getSort_order());
			holder.txt.setText(procedureEntity.getPro_desc());
			// Every step image is fetched from the site prefix; unlike the recipe adapters, there
			// is no local-file branch.
			imageLoader.displayImage("http://www.recipe-site.example/" +procedureEntity.getPro_img(), holder.img, options, listener);
		}else{
			holder.sort.setText(String.valueOf(position+1));
			holder.txt.setText("把梅干菜洗干净");
			holder.img.setImageResource(R.color.grey_txt);
		}
		
		return convertView;
	}

	private class ViewHolder {
		private TextView sort;
		private TextView txt;
		private ImageView img;
	}
}

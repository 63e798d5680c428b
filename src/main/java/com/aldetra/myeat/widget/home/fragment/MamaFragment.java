package com.aldetra.myeat.widget.home.fragment;

import com.aldetra.myeat.R;

/**
 * Home mama-push section: recommended goods in a horizontal list, as HotFragment shows them.
 */
public class MamaFragment extends HotFragment {

	@Override
	protected int getLayout() {
		// This layout must contain R.id.home_hot_list, which HotFragment looks up.
		return R.layout.fragment_mama;
	}
}

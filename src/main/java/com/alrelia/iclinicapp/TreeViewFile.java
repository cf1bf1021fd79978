/*
 * Inflates the header block for one node of a tree browser and wires its back button to reload the
 * parent node through E_Locker.loadData. Which buttons show depends on the node's type and id.
 */
package com.alrelia.iclinicapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class TreeViewFile {
	boolean con;

	private Button btnBack;
	private Button btnDownload;
	private TextView txt_NodeName;

	public View getViewBlock(LayoutInflater inflater, ViewGroup container,
			final E_Locker objMain, String nodeID, final String lastNodeID,
			String nodeType,String nodeName) {
		View addview = inflater.inflate(R.layout.tree_view_file, container,
				false);
		btnBack = (Button) addview.findViewById(R.id.btnBack);
		btnDownload = (Button) addview.findViewById(R.id.btnDownload);
		// Type "1" hides download; any other type shows it.
		if (nodeType.equals("1")) {
			btnDownload.setVisibility(View.GONE);
		} else {
			btnDownload.setVisibility(View.VISIBLE);
		}

		// Node "0" hides both buttons and overrides the type rule, so nodeID "0" with nodeType "2"
		// still shows no download.
		if (nodeID.equals("0")) {
			btnBack.setVisibility(View.GONE);
			btnDownload.setVisibility(View.GONE);
		} else {
			btnBack.setVisibility(View.VISIBLE);
		}

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reloads the node whose id was captured when this view was built.
				objMain.loadData(lastNodeID);

			}
		});

		btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return addview;
	}

}

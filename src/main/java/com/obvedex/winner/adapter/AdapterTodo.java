/*
 * Shows to-do items in a RecyclerView and lets the user edit, delete or close each one through a
 * dialog opened by tapping the item's text. Edits and deletions go to a CallBackInnerAdapterTodo,
 * which must be set with setOnCallBackInnerAdapterTodo before the user confirms either. Closing is
 * sent to the server through the activity's GetResultApi. The adapter owns its own copy of the
 * items, so every change goes through its methods, which update the list and notify the
 * RecyclerView.
 */
package com.obvedex.winner.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.activity.BaseActivity;
import com.obvedex.winner.api.GetResultApi;
import com.obvedex.winner.callback.CallBackInnerAdapterTodo;
import com.obvedex.winner.callback.CallBackTodoSuccess;
import com.obvedex.winner.model.ModelRequiredTodoSuccess;
import com.obvedex.winner.model.ModelTodoList;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

public class AdapterTodo extends RecyclerView.Adapter<AdapterTodo.ViewHolder> {
	private Activity mActivity = null;
	private ArrayList<ModelTodoList> modelTodos = null;
	private GetResultApi getResultApi = null;
	private AlertDialog deleteDialog = null;
	private CallBackInnerAdapterTodo callBackInnerAdapterTodo = null;

	public void setOnCallBackInnerAdapterTodo(CallBackInnerAdapterTodo callBackInnerAdapterTodo) {
		this.callBackInnerAdapterTodo = callBackInnerAdapterTodo;
	}

	public AdapterTodo(Activity activity, ArrayList<ModelTodoList> modelTodolist) {
		mActivity = activity;
		// The activity must be a BaseActivity, or this cast throws ClassCastException.
		getResultApi = ((BaseActivity) activity).getResultApi();
		// Copies the list so later changes to the caller's list don't alter the rows; changes must
		// come through addTodo, removeItem or notifyItemchange.
		modelTodos = new ArrayList<>(modelTodolist);
	}

	public void addTodo(ArrayList<ModelTodoList> modelTodoLists) {
		modelTodos.addAll(modelTodoLists);
		// The new items start where the old list ended. With 3 items and 2 added, the size becomes
		// 5, and the inserted range starts at 5 - 2 = 3 with a count of 2.
		this.notifyItemRangeInserted(modelTodos.size() - modelTodoLists.size(), modelTodoLists.size());
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_todo_item, parent, false));
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		ModelTodoList modelTodo = modelTodos.get(position);
		String message = mActivity.getString(R.string.todo_message_prefix, modelTodo.getTodo_text());

		holder.textView_text.setText(message);
		message = mActivity.getString(R.string.todo_date_prefix, modelTodo.getCreate_date());
		holder.textView_date.setText(message);

		// An is_close of "1", compared ignoring case, marks a closed item and gets the
		// colorTitleName background; any other value gets white. The row's button bar is hidden in
		// both cases, so the actions are reached only through the dialog.
		if (modelTodos.get(position).getIs_close().equalsIgnoreCase("1")) {
			holder.linearLayout_todo.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTitleName));
			holder.relativeLayout_all_button.setVisibility(View.GONE);

		} else {
			holder.linearLayout_todo.setBackgroundColor(ContextCompat.getColor(mActivity, android.R.color.white));
			holder.relativeLayout_all_button.setVisibility(View.GONE);
		}

		// The listener keeps the position from bind time. removeItem rebinds every row, so the
		// positions are refreshed after a removal.
		holder.textView_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog(position);
			}
		});
	}


	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}


	@Override
	public int getItemCount() {
		return modelTodos.size();
	}


	public void removeItem(int position) {
		modelTodos.remove(position);
		notifyDataSetChanged();
	}

	public void notifyItemchange(int position, ModelTodoList modeltodo) {
		modelTodos.set(position, modeltodo);
		notifyItemChanged(position);
	}


	private void cuttomDialog(final int position) {
		final ModelTodoList modelTodo = modelTodos.get(position);
		View deleteDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_todo, null);
		final AlertDialog deleteDialog = new AlertDialog.Builder(mActivity).create();
		deleteDialog.setView(deleteDialogView);

		final EditText editText = (EditText) deleteDialogView.findViewById(R.id.editText_add);
		editText.setText(modelTodo.getTodo_text());

		deleteDialogView.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modelTodo.setTodo_text(editText.getText().toString());
				callBackInnerAdapterTodo.onEdit(editText.getText().toString(), modelTodos.get(position).getTodo_id());
				notifyItemchange(position, modelTodo);
				deleteDialog.dismiss();
			}
		});
		deleteDialog.show();
	}

	private void customDialog(final int position) {

		View deleteDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_todo_edit, null);
		deleteDialog = new AlertDialog.Builder(mActivity).create();
		deleteDialog.setView(deleteDialogView);
		final EditText editText = (EditText) deleteDialogView.findViewById(R.id.editText_add);
		final ModelTodoList modelTodo = modelTodos.get(position);
		editText.setText(modelTodos.get(position).getTodo_text());

		Button edit = (Button) deleteDialogView.findViewById(R.id.button_edit);
		Button delete = (Button) deleteDialogView.findViewById(R.id.button_delete);
		Button success = (Button) deleteDialogView.findViewById(R.id.button_success);

		if (modelTodos.get(position).getIs_close().equalsIgnoreCase("1")) {
			edit.setVisibility(View.GONE);
			success.setVisibility(View.GONE);

		}
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes the item's text in place and hands the new text and the item's id to the
				// callback. It then redraws the row before closing the dialog.
				modelTodo.setTodo_text(editText.getText().toString());
				callBackInnerAdapterTodo.onEdit(editText.getText().toString(), modelTodos.get(position).getTodo_id());
				notifyItemchange(position, modelTodo);
				deleteDialog.dismiss();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the confirmation dialog before this one closes; the item is removed only
				// if the user answers Yes there.
				confirm(position);
				deleteDialog.dismiss();
			}
		});

		success.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the close request, then marks the item closed and redraws its row at once,
				// without waiting for the reply. The dialog stays open until the server answers
				// "success".
				String id = String.valueOf(modelTodos.get(position).getTodo_id());
				todoSuccess(id, modelTodo);
				modelTodos.get(position).setIs_close("1");
				notifyItemchange(position, modelTodos.get(position));

			}
		});

		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});

		deleteDialog.show();
	}

	private void todoSuccess(String id, final ModelTodoList modelTodo) {
		ModelRequiredTodoSuccess modelRequiredTodoSuccess = new ModelRequiredTodoSuccess();
		// The user id and the token are read from saved preferences under the keys "002" and
		// "001".
		modelRequiredTodoSuccess.setUser_id(Utility.loadSavedPreferences(mActivity, "002"));
		modelRequiredTodoSuccess.setToken_key(Utility.loadSavedPreferences(mActivity, "001"));
		modelRequiredTodoSuccess.setTodo_id(id);
		getResultApi.getTodoSuccess(modelRequiredTodoSuccess, new CallBackTodoSuccess() {
			@Override
			public void onSuccess(String success) {
				// Only a reply equal to "success", ignoring case, counts as success; any other
				// text is handled as a failure.
				if (success.equalsIgnoreCase("success")) {
					deleteDialog.dismiss();
				} else {
					onFail(success);
				}
			}

			@Override
			public void onFail(String msg) {
				// Undoes the early close by setting is_close back to "0". It then rebinds all rows
				// and shows the dialog again so the user can retry.
				modelTodo.setIs_close("0");
				notifyDataSetChanged();
				deleteDialog.show();
			}
		});
	}

	private void confirm(final int position) {
		// The dialog can't be cancelled, so the user must pick Yes or No; No only closes it.
		new AlertDialog.Builder(mActivity).setMessage("คุณต้องการลบใช่ไหม").setCancelable(false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The id is read before removeItem runs, because removal shifts the later
						// items down one position.
						callBackInnerAdapterTodo.onDelete(modelTodos.get(position).getTodo_id());
						removeItem(position);
					}
				}).setNegativeButton("No", null).show();
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView textView_text;
		private TextView textView_date;
		private Button btn_edit;
		private Button btn_delete;
		private LinearLayout linearLayout_todo;
		private RelativeLayout relativeLayout_all_button;
		private Button button_success;


		public ViewHolder(View itemView) {
			super(itemView);
			textView_text = (TextView) itemView.findViewById(R.id.textView_text);
			textView_date = (TextView) itemView.findViewById(R.id.textView_date);
			btn_edit = (Button) itemView.findViewById(R.id.button_edit);
			btn_delete = (Button) itemView.findViewById(R.id.button_delete);
			button_success = (Button) itemView.findViewById(R.id.button_success);
			linearLayout_todo = (LinearLayout) itemView.findViewById(R.id.linearLayout_todo);
			relativeLayout_all_button = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_all_button);

		}
	}
}

/*
 * A comments tab that pages through an item's comments and posts new ones. The page loads and the
 * post share one load path, and onDataReady and onDataError tell them apart by the args they
 * carry: a Boolean refresh flag for a page, the comment text for a post. currPage and total, taken
 * from each response, decide which page comes next and whether load-more fetches anything. The
 * hosting activity must implement OnUserActionCommentPost, which receives the count and each
 * posted comment.
 */
package com.zalralor.devpackage.comments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zalralor.devpackage.R;
import com.zalralor.framework.AbstractListFragment;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.L;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Utils;
import com.zalralor.useractions.OnUserActionCommentPost;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The comments of an item (arguments guid and commentType), page by page from the backend, with an
 * input that posts a new one. The hosting screen is told the count and each posted comment.
 */
public class CommentsListFragment extends AbstractListFragment {
    public static final String TAG = CommentsListFragment.class.getName();
    private static final String CONTROLLER = "comments";

    private final List<Map<String, String>> comments = new ArrayList<>();
    private SimpleAdapter adapter;
    private EditText input;
    private String guid;
    private int total;

    public static CommentsListFragment newInstance(String guid, String commentType) {
        Bundle args = new Bundle();
        args.putString("guid", guid);
        args.putString("commentType", commentType);
        CommentsListFragment fragment = new CommentsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These keys match the ones newInstance stored in the arguments.
        guid = extras.getString("guid");
        commentType = extras.getString("commentType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_comments, container, false);
        // The inherited list goes in first, with height 0 and weight 1, so it takes the height
        // left over by the input row from the layout.
        root.addView(super.onCreateView(inflater, root, savedInstanceState), 0,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        input = (EditText) root.findViewById(R.id.comment_input);
        root.findViewById(R.id.comment_send).setOnClickListener(v -> postComment());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lv = getListView();
        lv.setDivider(listDivider);
        lv.setDividerHeight(1);
        addLoadMoreFooter();
        // Each map's nickname and body fill text1 and text2 of a two-line row.
        adapter = new SimpleAdapter(context, comments, android.R.layout.simple_list_item_2,
                new String[]{"nickname", "body"}, new int[]{android.R.id.text1, android.R.id.text2});
        setListAdapter(adapter);
        initialized = true;
        // The first load asks for page 1 and shows progress.
        getComments(true, true);
    }

    @Override
    protected void onRefreshData() {
        getComments(true, false);
    }

    @Override
    protected void onLoadMore() {
        // total is 0 until a page arrives, so nothing loads before that. With total 25 and 20
        // comments shown, the next page is fetched. Otherwise only the refresh state is reset.
        if (comments.size() < total)
            getComments(false, false);
        else
            setRefreshState(false);
    }

    /**
     * Loads the first page again (refresh) or the next one.
     */
    public void getComments(boolean refresh, boolean showProgress) {
        if (showProgress)
            progress.setVisibility(View.VISIBLE);
        // For example, with type music and page 1 this gives the base url followed by
        // comments?type=music&guid=…&page=1.
        load(confMan.getApiUrl(CONTROLLER, "type", commentType, "guid", guid,
                "page", String.valueOf(refresh ? 1 : currPage)), null, refresh);
    }

    public void showKeyboard() {
        input.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
    }

    private void postComment() {
        String body = input.getText().toString().trim();
        // Input that is blank after trimming is not sent.
        if (body.isEmpty())
            return;
        try {
            JSONObject comment = new JSONObject().put("type", commentType).put("guid", guid)
                    .put("device_id", Utils.getDeviceId()).put("body", body);
            // The comment text is passed as args, which marks this result as a post in onDataReady
            // and onDataError.
            load(confMan.getApiUrl(CONTROLLER), comment.toString(), body);
        } catch (Exception e) {
            L.e(TAG, "", e);
        }
    }

    /**
     * GETs (or POSTs body to) the url and reports to onDataReady / onDataError with args: a page
     * load's refresh flag, or the posted comment.
     */
    private void load(String url, String body, Object args) {
        // Errors that are not Exceptions are wrapped in one, since onDataError takes only
        // Exception.
        Observable.fromCallable(() -> new JSONObject(HttpClient.get().request(url, body)))
                .compose(Utils.applySchedulers())
                .subscribe(json -> onDataReady(json, CONTROLLER, args),
                        error -> onDataError(error instanceof Exception ? (Exception) error : new Exception(error), CONTROLLER, args));
    }

    @Override
    public void onDataReady(Object obj, String controller, Object args) {
        // Results that arrive after the fragment is detached are dropped, before getActivity or
        // getString is used.
        if (!isAdded())
            return;
        // A successful post clears the input and hands the text to the activity; the list is not
        // reloaded.
        if (args instanceof String) {
            input.setText("");
            ((OnUserActionCommentPost) getActivity()).onCommentPostedSuccessfully((String) args);
            return;
        }
        boolean refresh = (Boolean) args;
        JSONObject page = (JSONObject) obj;
        // After a refresh, currPage is 1 and becomes 2 below, so the next load-more asks for page
        // 2.
        if (refresh) {
            comments.clear();
            currPage = 1;
        }
        JSONArray list = page.optJSONArray("comments");
        // A response without a comments array adds no rows, yet currPage still advances.
        for (int i = 0; list != null && i < list.length(); i++) {
            Map<String, String> comment = new HashMap<>();
            comment.put("nickname", list.optJSONObject(i).optString("nickname"));
            comment.put("body", list.optJSONObject(i).optString("body"));
            comments.add(comment);
        }
        currPage++;
        total = page.optInt("total");
        adapter.notifyDataSetChanged();
        ((OnUserActionCommentPost) getActivity()).updateCommentsCount(total);
        onDataLoadedSuccessfully(refresh);
        handler.post(hideProgress);
    }

    @Override
    public void onDataError(Exception e, String controller, Object args) {
        if (!isAdded())
            return;
        L.e(TAG, "Comments failed", e);
        // A failed post shows a short toast; a failed page passes its refresh flag on.
        if (args instanceof String)
            MoroToast.makeText(getString(R.string.error_try_again), Toast.LENGTH_SHORT);
        else
            showErrorLoadingData((Boolean) args);
        handler.post(hideProgress);
    }
}

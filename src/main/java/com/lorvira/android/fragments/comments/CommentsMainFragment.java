package com.lorvira.android.fragments.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.Post;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.CommentListRequest;
import unnamed.CommentPostRequest;
import unnamed.FeedRequests;
import unnamed.SimpleCallback;
import unnamed.ToastMessage;

/**
 * The comments of one post and a field to add one. A comment that is sent reloads
 * the list and asks the feed to update its count.
 */
public class CommentsMainFragment extends BaseAsapFragment implements SimpleCallback<List<Comment>> {

    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText commentField;

    public static CommentsMainFragment newInstance(Post post) {
        CommentsMainFragment fragment = new CommentsMainFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("post_id", post.getId());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comments, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.cell_comment, R.id.text, lines);
        ((ListView) getView().findViewById(R.id.list)).setAdapter(adapter);
        commentField = (EditText) getView().findViewById(R.id.shareComment);
        getView().findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        loadComments();
    }

    private int getPostId() {
        return getArgumentsBundle().getInt("post_id");
    }

    private void loadComments() {
        new CommentListRequest(getActivity(), getPostId(), this).setData(this);
    }

    final void sendComment() {
        String text = commentField.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        hideKeyboard(commentField);
        new CommentPostRequest(getActivity(), getPostId(), text, new SimpleCallback<Object>() {
            @Override
            public void onSuccess(Object response, ApiEndpoint endpoint, boolean fromCache) {
                if (getActivity() != null) {
                    commentField.setText("");
                    loadComments();
                    FeedRequests.requestFeedUpdate();
                }
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int code) {
                showError();
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                showError();
                return true;
            }
        }).setData(this);
    }

    @Override
    public void onSuccess(List<Comment> comments, ApiEndpoint endpoint, boolean fromCache) {
        if (getActivity() == null || comments == null) {
            return;
        }
        lines.clear();
        for (Comment comment : comments) {
            String name = comment.queryUser() != null ? comment.queryUser().getName() : "";
            lines.add(name + ": " + comment.getComment());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int code) {
        showError();
        return true;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
        showError();
        return true;
    }

    private void showError() {
        if (getActivity() != null) {
            ToastMessage.makeToast(getActivity(), getString(R.string.error_unknown)).show();
        }
    }

    @Override
    public void setupActionBar() {
        if (getActivityHelper() == null || getActivityHelper().getActionBarView() == null) {
            return;
        }
        ActionBarTab backTab = new ActionBarTab(this);
        backTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
        getActivityHelper().getActionBarView().setRightButtons(null, true);
        getActivityHelper().getActionBarView().setTitle(getString(R.string.comments_title));
    }
}

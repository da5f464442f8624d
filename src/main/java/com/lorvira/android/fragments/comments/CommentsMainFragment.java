/*
 * Shows one post's comments in a list, lets the user post a new one and delete their own, and does
 * all of it through request objects that call back into this fragment. The post id travels in the
 * arguments bundle set by newInstance and is read again for each request. The fragment itself is
 * the callback for the list load, and that load replaces the contents of the list the adapter
 * wraps. The send and delete requests use their own callbacks; on success, and only while still
 * attached, they start a fresh load and ask the feed to update. Every request failure shows the
 * same generic error toast.
 */
package com.lorvira.android.fragments.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Post;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.CommentDeleteRequest;
import unnamed.CommentListRequest;
import unnamed.CommentPostRequest;
import unnamed.CommentQueries;
import unnamed.CredentialStore;
import unnamed.FeedRequests;
import unnamed.PostQueries;
import unnamed.SimpleCallback;
import unnamed.ToastMessage;

/**
 * The comments of one post and a field to add one; one's own comments can be deleted. A comment
 * that is sent or deleted reloads the list and asks the feed to update its count.
 */
public class CommentsMainFragment extends BaseAsapFragment implements SimpleCallback<List<Comment>> {

    /**
     * Backing list for the adapter, which wraps this same instance. onSuccess changes it in place,
     * so the rows follow after notifyDataSetChanged.
     */
    private final List<Comment> comments = new ArrayList<>();
    private ArrayAdapter<Comment> adapter;
    private EditText commentField;

    /**
     * Only the post's id is kept, under "post_id". getPostId reads it back with the same key, so
     * the two places must change together.
     */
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
        // Rows come from cell_comment. The base getView fills R.id.text with the comment's
        // toString, and the code below then overwrites it with "name: text".
        adapter = new ArrayAdapter<Comment>(getActivity(), R.layout.cell_comment, R.id.text, comments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                final Comment comment = getItem(position);
                // queryUser may be called twice here. A comment with no user shows an empty name,
                // so the row reads ": hello".
                String name = comment.queryUser() != null ? comment.queryUser().getName() : "";
                ((TextView) row.findViewById(R.id.text)).setText(name + ": " + comment.getComment());
                View delete = row.findViewById(R.id.delete);
                // only one's own comments offer delete
                delete.setVisibility(comment.getUserId() == CredentialStore.getProfileId() ? View.VISIBLE : View.GONE);
                // The listener is set on every bind because a recycled row still carries the
                // previous comment's listener. The final local ties the click to this row's
                // comment.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteComment(comment);
                    }
                });
                return row;
            }
        };
        ((ListView) getView().findViewById(R.id.list)).setAdapter(adapter);
        commentField = (EditText) getView().findViewById(R.id.shareComment);
        getView().findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        // The first load starts only after the adapter exists, since onSuccess calls
        // notifyDataSetChanged on it.
        loadComments();
    }

    private int getPostId() {
        return getArgumentsBundle().getInt("post_id");
    }

    private void loadComments() {
        // This fragment is the callback, so results arrive in onSuccess, onFailCode or onError
        // below.
        new CommentListRequest(getActivity(), getPostId(), this).setData(this);
    }

    final void sendComment() {
        // Whitespace-only input trims to empty and sends nothing, and the field is left as typed.
        String text = commentField.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        hideKeyboard(commentField);
        new CommentPostRequest(getActivity(), getPostId(), text, new SimpleCallback<Object>() {
            @Override
            public void onSuccess(Object response, ApiEndpoint endpoint, boolean fromCache) {
                // The reply can come after the fragment is detached. In that case the field, the
                // list and the feed are left alone.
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

    /**
     * The server deletes it; the local copy goes too and the post's count is recounted from the
     * local comments, as CommentPostRequest counts after a comment is sent.
     */
    final void deleteComment(final Comment comment) {
        // raw: the request hands on its empty reply, whatever its callback's type says
        new CommentDeleteRequest(getActivity(), comment.getId(), new SimpleCallback() {
            @Override
            public void onSuccess(Object response, ApiEndpoint endpoint, boolean fromCache) {
                // The local store is updated even when detached, so the stored count stays in
                // step. An SQLException skips the remaining local steps, but the list still
                // reloads.
                try {
                    DaoFactory.getInstance().getCommentDAO().deleteById(comment.getId());
                    Post post = PostQueries.getPostById(getPostId());
                    if (post != null) {
                        // The count is recounted from the local comments after the delete. For
                        // example, a post with 5 stored comments has 4 left, and its count is set
                        // to 4.
                        post.setNumberComments(CommentQueries.getAllComments(post).size());
                        PostQueries.update(post);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (getActivity() != null) {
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
    public void onSuccess(List<Comment> loaded, ApiEndpoint endpoint, boolean fromCache) {
        // A late reply after detach, or a null list, leaves the current rows in place.
        if (getActivity() == null || loaded == null) {
            return;
        }
        // Clearing first means a reload replaces the rows instead of appending, so a reload after
        // a send or delete shows no duplicates.
        comments.clear();
        comments.addAll(loaded);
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

    /**
     * Guarded because failures can arrive after detach, and getString needs an attached fragment.
     */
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
        // The left side gets the back tab and the right side gets null, so this screen adds no
        // right button.
        getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
        getActivityHelper().getActionBarView().setRightButtons(null, true);
        getActivityHelper().getActionBarView().setTitle(getString(R.string.comments_title));
    }
}

/*
 * Search-box action bar menu whose listeners and initial query are set through setters and then
 * wired onto the views. createView finds the cancel button and search box, attaches the stored
 * listeners and fills in any remembered query. bindView re-attaches the cancel and editor
 * listeners, and onHide removes them before the base hides the menu. The setters only store
 * values, so a listener set after the views exist takes effect at the next bindView, while the
 * text watcher is attached only in createView.
 */
package unnamed;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvira.android.R;
import com.zalrevo.commons.ui.components.ImmEditText;

/**
 * Action bar menu with a user search box.
 */
public class UserSearchActionBar extends ActionBarMenu 
{
    protected ImmEditText searchBox;
    protected ViewGroup rootView;
    
    private TextWatcher textWatcher;
    private TextView.OnEditorActionListener editorActionListener;
    private View.OnClickListener cancelClickListener;
    
    private ImageView cancelButton;
    private LinearLayout searchContent;
    /**
     * Remembered by setQuery, so a query set before createView still reaches the box.
     */
    private String queryText;
    
    public UserSearchActionBar(Object host)
    {
        super(host);
    }
    
    @Override
    public int getLayoutId() 
    {
        return R.layout.actionbar_menu_user_search;
    }

    @Override
    public int getTitleId() {
        return 0;
    }
    
    @Override
    public ViewGroup createView(Context context, ViewGroup container)
    {
        this.rootView = super.createView(context, container);
        cancelButton = (ImageView) this.rootView.findViewById(R.id.btn_cancel);
        searchBox = (ImmEditText) this.rootView.findViewById(R.id.searchBox);
        searchContent = (LinearLayout) this.rootView.findViewById(R.id.contentSearch);
        
        cancelButton.setOnClickListener(this.cancelClickListener);
        
        searchBox.setOnEditorActionListener(editorActionListener);
        // A screen that sets no watcher adds none (a null watcher would fail on the first text change).
        if (this.textWatcher != null) searchBox.addTextChangedListener(this.textWatcher);
        if (queryText != null)
            searchBox.setText(queryText);
        
        return this.rootView;
    }
    
    /**
     * The view is made once (ActionBarPanel) and onHide detaches the listeners, so each showing
     * wires the ones set since.
     */
    @Override
    public void bindView(ViewGroup panelView)
    {
        // Uses views found in createView, so createView must run first or this throws.
        cancelButton.setOnClickListener(this.cancelClickListener);
        searchBox.setOnEditorActionListener(editorActionListener);
    }
    
    @Override
    public void onHide(final ActionBarCompletionCallback callback, boolean animate)
    {
        cancelButton.setOnClickListener(null);
        searchBox.setOnEditorActionListener(null);
        super.onHide(callback, animate);
    }
    
    /**
     * Null until createView has run.
     */
    public ImmEditText getSearchBox()
    {
        return this.searchBox;
    }
    
    public void setTextWatcher(TextWatcher textWatcher)
    {
        // Takes effect only if set before createView, the one place it is attached.
        this.textWatcher = textWatcher;
    }
    
    public void setEditorActionListener(TextView.OnEditorActionListener listener)
    {
        this.editorActionListener = listener;
    }
    
    public void setCancelClickListener(View.OnClickListener listener)
    {
        this.cancelClickListener = listener;
    }
    
    public void setQuery(String query)
    {
        if (this.searchBox != null) this.searchBox.setText(query);
        this.queryText = query;
    }
}

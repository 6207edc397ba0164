/*
 * Displays one job email. HTML bodies go into a WebView that can be expanded into a full-screen
 * dialog, and plain bodies go into a text view. In a plain body, a link to the unsubscribe page is
 * swapped for clickable text that reports the tap to the LinkClickedListener. Attachments are
 * listed as tappable HTML links in a table. The email and listener are set through setters before
 * the view is created, and the email is also saved to and restored from the Bundle as Gson JSON.
 */
package com.beltetro.infocenter.messages;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.EmailFragmentBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.WebViewDialogFragment;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailFragment extends BaseFragment {

    public static final String TAG = EmailFragment.class.getName();

    private static final String EMAIL_KEY = "Email_Key";
    
    private JobDetail.Email email;

    private TableLayout tableView;
    private SMColorizedCircle expand;

    /**
     * Must be set before onCreateView. The web client and the dialog each receive the value
     * current at that moment, while the unsubscribe span reads this field when it is tapped.
     */
    private LinkClickedListener linkClickedListener;

    public void setEmail(JobDetail.Email email) {
        this.email = email;
    }

    public void setLinkClickedListener(LinkClickedListener linkClickedListener) {
        this.linkClickedListener = linkClickedListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key combines the class name with EMAIL_KEY, and onCreateView rebuilds the same
        // string to read the JSON back.
        String key = TAG + "-" + EMAIL_KEY;
        outState.putString(key, new Gson().toJson(email));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Saved JSON is used only when setEmail supplied nothing, and it is parsed back into a
        // JobDetail.Email through Gson.
        if(email == null && savedInstanceState != null) {
            String key = TAG + "-" + EMAIL_KEY;
            String json = savedInstanceState.getString(key);
            email = new Gson().fromJson(json, JobDetail.Email.class);
        }

        EmailFragmentBinding fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.email_fragment, container, false);
        ScrollView layout = (ScrollView) fragmentBinding.getRoot();
        fragmentBinding.setEmail(email);
        this.tableView = (TableLayout) layout.findViewById(R.id.message_detail_attachments);

        if(email.isHtml) {
            WebView webView = (WebView) layout.findViewById(R.id.email_webview);
            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(false);
            webSettings.setBuiltInZoomControls(false);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled( true );
            // The check is case-sensitive, so a body already containing "<HTML>" still gets
            // wrapped.
            if(!email.body.contains("<html>")){
                email.body = "<html>" + email.body + "</html>";
            }
            webView.setWebViewClient(new WebViewClientImpl(linkClickedListener));
            // With a null base URL, the body loads as an inline HTML string, and the client
            // created above handles link navigation.
            webView.loadDataWithBaseURL(null, email.body, "text/html", "UTF-8", null);

            expand = (SMColorizedCircle) layout.findViewById(R.id.expand);
            expand.setFont("fonts/MaterialIcons-Regular.ttf");
            expand.setText(getString(R.string.expand_icon), 0);
            expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewDialogFragment fullScreenEmail = new WebViewDialogFragment();
                    fullScreenEmail.setBody(email);
                    fullScreenEmail.setStyle(WebViewDialogFragment.STYLE_NORMAL, R.style.WebViewDialogFragment);
                    fullScreenEmail.setLinkClickedListener(linkClickedListener);

                    // The subject is used as the fragment tag for the full-screen dialog.
                    fullScreenEmail.show(getChildFragmentManager(), email.subject);
                }
            });

        } else {
            SMRobotoTextView emailText = (SMRobotoTextView) layout.findViewById(R.id.email_detail_text);
            emailText.setText(email.body);

            //search message body for urls and append unsubscribe option
            String unsubscribeUrl = null;
            // When several URLs match, the loop keeps the last one.
            for(String url : extractUrls(email.body)) {
                if(url.contains("unsubscribeemail.php?s=")) {
                    unsubscribeUrl = url;
                }
            }

            if(unsubscribeUrl != null) {
                String unsubscribeText = getResources().getString(R.string.unsubscribe_text);
                String emailBody = emailText.getText().toString();
                int urlLocation = emailBody.indexOf(unsubscribeUrl);
                int urlEnd = urlLocation + unsubscribeUrl.length();
                emailText.setText(emailBody.substring(0, urlLocation) + " " + unsubscribeText + emailBody.substring(urlEnd));

                // The +1 skips the space inserted before the label, so the span covers exactly
                // unsubscribeText.
                clickify(emailText, unsubscribeText, urlLocation + 1, new ClickSpan.OnClickListener() {
                    @Override
                    public void onClick() {
                        linkClickedListener.unsubscribedClicked();
                    }
                });
                // The text view is made visible only in this branch, after an unsubscribe link has
                // been replaced.
                emailText.setVisibility(View.VISIBLE);
            }

        }

        getAttachments(this.email);

        return layout;
    }

    /**
     * Attaches a ClickSpan over clickableText, starting at startOfClickableText. A start of -1
     * returns without adding a span.
     */
    private void clickify(SMRobotoTextView view, final String clickableText, final int startOfClickableText, final ClickSpan.OnClickListener listener) {
        CharSequence text = view.getText();
        ClickSpan span = new ClickSpan(listener);

        int end = startOfClickableText + clickableText.length();
        if(startOfClickableText == -1) { return; }
        // Text that is already Spannable gets the span in place. Otherwise the text is copied into
        // a SpannableString, set back on the view, and given blue link colouring.
        if (text instanceof Spannable) {
            ((Spannable)text).setSpan(span, startOfClickableText, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, startOfClickableText, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
            view.setLinkTextColor(Color.BLUE);
        }

        // Spans receive taps only under LinkMovementMethod, so one is installed if the view lacks
        // it.
        MovementMethod m = view.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Needs a non-null attachments list, since size() is called on it. An empty list leaves the
     * table untouched and hidden.
     */
    public void getAttachments(JobDetail.Email email) {
        List<JobDetail.Attachment> attachments = email.attachments;
        int attachmentCount = attachments.size();

        if (attachmentCount > 0) {
            tableView.setVisibility(View.VISIBLE);
            // row
            TableRow.LayoutParams lp = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT);

            // Existing rows are cleared first, so calling this again does not duplicate them.
            tableView.removeAllViews();

            for (JobDetail.Attachment attachment : attachments) {
                TableRow tr = new TableRow(getContext());
                TableRow.LayoutParams trParams = new TableRow.LayoutParams(lp);
                tr.setLayoutParams(trParams);
                // Each attachment becomes its own row holding one link, labelled with the
                // attachment's name and pointing at its url.
                tr.addView(createLink(attachment.url, attachment.name, lp));
                tableView.addView(tr, new TableLayout.LayoutParams(lp));
            }
        }
    }

    private TextView createLink(String url, String text, ViewGroup.LayoutParams layoutParams) {
        TextView rowTextView = new TextView(getContext());

        rowTextView.setLayoutParams(layoutParams);
        // Both values are escaped before being placed into the anchor markup. Html.fromHtml turns
        // the anchor into a link span, and LinkMovementMethod makes it tappable.
        CharSequence styledText = Html.fromHtml("<a href='"+ htmlEncode(url) + "'>" + htmlEncode(text) + "</a>");
        rowTextView.setText(styledText);
        rowTextView.setMovementMethod(LinkMovementMethod.getInstance());

        return rowTextView;
    }

    // Escapes markup characters so attachment data cannot inject HTML
    private static String htmlEncode(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Collects each match in order, or returns an empty list when there are none. Because the
     * whole match (group 0) is taken, each result includes the non-word character before the URL,
     * except when the URL starts a line.
     */
    private List<String> extractUrls(String input)
    {
        List<String> result = new ArrayList<>();

        String regex = "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)";

        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

        Matcher m = p.matcher(input);
        while(m.find()) {
            result.add(input.substring(m.start(0),m.end(0)));
        }

        return result;
    }
}

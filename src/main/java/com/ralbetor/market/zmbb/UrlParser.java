/*
 * Turns URL strings into UrlParams and marks links and phone numbers in text as clickable. parse
 * takes the part after the first '?' and before any '#', and parseParams splits it on '&' and on
 * the first '=' of each piece, URL-decoding both sides into UrlParams. linkify scans the text with
 * a web-link pattern and a mobile-number pattern and puts a CommentClickableSpan on each match,
 * which opens a browser view or the dialer when tapped.
 */
package com.ralbetor.market.zmbb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.views.commentlist.span.CommentClickableSpan;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 *
 * url 转为UrlParams
 */

public class UrlParser {

    public static UrlParams parse(String url) {
        UrlParams urlParams = null;
        if (url != null && url.indexOf('?') > -1) {

            String prevRL = url.substring(url.indexOf('?') + 1);
            int index = prevRL.indexOf('#');
            if (index > -1) {
                prevRL = prevRL.substring(0, index);
                urlParams = parseParams(prevRL);
            } else {
                urlParams = parseParams(prevRL);
            }
        }
        // A null URL or one with no '?' gives an empty UrlParams rather than null, so callers can
        // call get on the result directly.
        return urlParams == null ? new UrlParams() : urlParams;
    }

    public static UrlParams parseParams(String suffix) {

        UrlParams parameterSet = new UrlParams();

        String[] tmp = suffix.split("&");
        if (tmp != null && tmp.length > 0) {
            for (int i = 0; i < tmp.length; i++) {
                // The limit of 2 keeps any later '=' in the value, so url=a=b gives key url and
                // value a=b; x= gives x with value "", and a piece with no '=' is skipped.
                String[] tmp2 = tmp[i].split("=", 2);
                if (tmp2 != null && tmp2.length == 2) {
                    try {
                        // URLDecoder.decode turns '+' into a space and %XX escapes into
                        // characters; a malformed escape throws IllegalArgumentException, which is
                        // caught so only that pair is dropped.
                        parameterSet.put(URLDecoder.decode(tmp2[0]), URLDecoder.decode(tmp2[1]));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return parameterSet;
    }




    public static SpannableStringBuilder linkify(String article) {
        final SpannableStringBuilder ss;

        // Null or empty text gives an empty builder with no spans.
        if (!TextUtils.isEmpty(article)) {
            ss = new SpannableStringBuilder(article);
            try {
                Pattern linkPattern = Pattern.compile("(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*");
                Matcher linkMatcher = linkPattern.matcher(article);
                while (linkMatcher.find()) {
                    final String link = linkMatcher.group();

                    if (!TextUtils.isEmpty(link)) {
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match
                        // out of the span.
                        ss.setSpan(new CommentClickableSpan() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                Uri uri = Uri.parse(link);
                                Context context = view.getContext();
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Identifies this app to the browser as the one that sent the
                                // link.
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, linkMatcher.start(), linkMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // Matches 11 digits that start with 1 and then 3, 4, 5, 7 or 8, such as
                // 13812345678.
                Pattern phonePattern = Pattern.compile("[1][34578][0-9]{9}");
                Matcher phoneMatcher = phonePattern.matcher(article);
                while (phoneMatcher.find()) {

                    final String phone = phoneMatcher.group();
                    if (!TextUtils.isEmpty(phone)) {
                        ss.setSpan(new CommentClickableSpan() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                Context context = view.getContext();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                // NEW_TASK lets the dial screen start even when the view's context
                                // is not an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, phoneMatcher.start(), phoneMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            } catch (Exception e) {
                // A failure in either scan is logged, and the builder is returned with the spans
                // set so far.
                e.printStackTrace();
            }
        } else {
            ss = new SpannableStringBuilder();
        }

        return ss;
    }


}

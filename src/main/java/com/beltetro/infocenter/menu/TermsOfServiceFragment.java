/*
 * Fills a scrollable terms-of-service page. onCreateView inflates the layout, sets the screen
 * title and then calls styleTextViews. For each of twenty-four sections, styleTextViews looks up a
 * text view and a string resource, wraps the string in a SpannableString and bolds a fixed-length
 * prefix before setting it. The prefix lengths are hard-coded character counts, so they line up
 * with a heading only while every string resource, in every translation, starts with a heading of
 * exactly that length. styleTextViews reads the layout field, so onCreateView must have inflated
 * it first.
 */
package com.beltetro.infocenter.menu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;

/**
 * Each section field is assigned only in styleTextViews, so all of them are null until that method
 * has run on the inflated layout.
 */
public class TermsOfServiceFragment extends BaseFragment {
    /**
     * Root of the inflated page; set in onCreateView and used by every findViewById in
     * styleTextViews.
     */
    private ScrollView layout;
    private SMRobotoTextView product;
    private SMRobotoTextView tos;
    private SMRobotoTextView email;
    private SMRobotoTextView pswdAccessNoti;
    private SMRobotoTextView lawfulConduct;
    private SMRobotoTextView thirdPartySw;
    private SMRobotoTextView dataTransmission;
    private SMRobotoTextView proprietaryRights;
    private SMRobotoTextView trademarkInfo;
    private SMRobotoTextView confidentialInfo;
    private SMRobotoTextView accSuspension;
    private SMRobotoTextView userData;
    private SMRobotoTextView tosModification;
    private SMRobotoTextView funcWarranty;
    private SMRobotoTextView serviceWarranty;
    private SMRobotoTextView security;
    private SMRobotoTextView nonInfringement;
    private SMRobotoTextView otherWarranty;
    private SMRobotoTextView disclaimerWarranty;
    private SMRobotoTextView liabilityLimitation;
    private SMRobotoTextView infringement;
    private SMRobotoTextView userIndemnity;
    private SMRobotoTextView survival;
    private SMRobotoTextView miscellaneous;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ScrollView) inflater.inflate(R.layout.terms_of_service, container, false);

        setTitle(getResources().getString(R.string.title_terms_of_service));

        // Must follow the inflate above, since styleTextViews looks each view up inside layout;
        // called before inflation it would fail on a null layout.
        styleTextViews();

        return layout;
    }

    /**
     * Sets each section's text and makes its leading heading characters bold.
     */
    public void styleTextViews()
    {
        product = (SMRobotoTextView) layout.findViewById(R.id.product);
        String productString = getResources().getString(R.string.product);
        Spannable productSpan = new SpannableString(productString);
        // setSpan's end is exclusive, so 0 to 10 bolds indices 0 through 9. A string shorter than
        // the end index makes setSpan throw IndexOutOfBoundsException. SPAN_EXCLUSIVE_EXCLUSIVE
        // only decides whether text inserted at the span edges inherits the bold, and this text is
        // never edited.
        productSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        product.setText(productSpan);

        tos = (SMRobotoTextView) layout.findViewById(R.id.tos);
        String tosString = getResources().getString(R.string.tos);
        Spannable tosSpan = new SpannableString(tosString);
        // Bolds the first 19 characters, indices 0 to 18, of the tos string.
        tosSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tos.setText(tosSpan);

        email = (SMRobotoTextView) layout.findViewById(R.id.email_notices);
        String emailString = getResources().getString(R.string.email_notices);
        Spannable emailSpan = new SpannableString(emailString);
        // Each count belongs to its own string resource, so rewording a heading means changing the
        // number beside it; here 22 characters, indices 0 to 21.
        emailSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        email.setText(emailSpan);

        pswdAccessNoti = (SMRobotoTextView) layout.findViewById(R.id.pswd_access_noti);
        String pswdAccessNotiString = getResources().getString(R.string.pswd_access_noti);
        Spannable pswdAccessNotiSpan = new SpannableString(pswdAccessNotiString);
        // A 41-character prefix, indices 0 to 40, so pswd_access_noti must hold at least 41
        // characters.
        pswdAccessNotiSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pswdAccessNoti.setText(pswdAccessNotiSpan);

        lawfulConduct = (SMRobotoTextView) layout.findViewById(R.id.lawful_conduct);
        String lawfulConductString = getResources().getString(R.string.lawful_conduct);
        // From here the variables are declared as SpannableString rather than Spannable; the
        // object is the same type either way, so the styling behaves identically.
        SpannableString lawfulConductSpan = new SpannableString(lawfulConductString);
        // Bolds 26 characters, indices 0 to 25.
        lawfulConductSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lawfulConduct.setText(lawfulConductSpan);

        thirdPartySw = (SMRobotoTextView) layout.findViewById(R.id.third_party_sw);
        String thirdPartySwString = getResources().getString(R.string.third_party_sw);
        SpannableString thirdPartySwSpan = new SpannableString(thirdPartySwString);
        // This section and the next both use 25, bolding indices 0 to 24 of their own strings.
        thirdPartySwSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        thirdPartySw.setText(thirdPartySwSpan);

        dataTransmission = (SMRobotoTextView) layout.findViewById(R.id.transmission_of_data);
        String dataTransmissionString = getResources().getString(R.string.transmission_of_data);
        SpannableString dataTransmissionSpan = new SpannableString(dataTransmissionString);
        dataTransmissionSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dataTransmission.setText(dataTransmissionSpan);

        proprietaryRights = (SMRobotoTextView) layout.findViewById(R.id.proprietary_rights);
        String proprietaryRightsString = getResources().getString(R.string.proprietary_rights);
        SpannableString proprietaryRightsSpan = new SpannableString(proprietaryRightsString);
        // Bolds 23 characters, indices 0 to 22.
        proprietaryRightsSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        proprietaryRights.setText(proprietaryRightsSpan);

        trademarkInfo = (SMRobotoTextView) layout.findViewById(R.id.trademark_info);
        String trademarkInfoString = getResources().getString(R.string.trademark_info);
        SpannableString trademarkInfoSpan = new SpannableString(trademarkInfoString);
        // Bolds 26 characters, indices 0 to 25.
        trademarkInfoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trademarkInfo.setText(trademarkInfoSpan);

        confidentialInfo = (SMRobotoTextView) layout.findViewById(R.id.confidential_info);
        String confidentialInfoString = getResources().getString(R.string.confidential_info);
        SpannableString confidentialInfoSpan = new SpannableString(confidentialInfoString);
        // Bolds 30 characters, indices 0 to 29.
        confidentialInfoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        confidentialInfo.setText(confidentialInfoSpan);

        accSuspension = (SMRobotoTextView) layout.findViewById(R.id.acc_suspension);
        // The view id acc_suspension is paired with the string suspension_account; here the two
        // names do not match, so look up each separately when changing this section.
        String accSuspensionString = getResources().getString(R.string.suspension_account);
        SpannableString accSuspensionSpan = new SpannableString(accSuspensionString);
        // Bolds 26 characters, indices 0 to 25.
        accSuspensionSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        accSuspension.setText(accSuspensionSpan);

        userData = (SMRobotoTextView) layout.findViewById(R.id.handling_user_data);
        String userDataString = getResources().getString(R.string.handling_user_data);
        SpannableString userDataSpan = new SpannableString(userDataString);
        // The largest count on the page: 54 characters, indices 0 to 53, so handling_user_data
        // must be at least 54 characters long.
        userDataSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userData.setText(userDataSpan);

        tosModification = (SMRobotoTextView) layout.findViewById(R.id.tos_modification);
        String tosModificationString = getResources().getString(R.string.tos_modification);
        SpannableString tosModificationSpan = new SpannableString(tosModificationString);
        // Bolds 52 characters, indices 0 to 51.
        tosModificationSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tosModification.setText(tosModificationSpan);

        funcWarranty = (SMRobotoTextView) layout.findViewById(R.id.func_warranty);
        // The func_warranty view shows the warranty_functionality string.
        String funcWarrantyString = getResources().getString(R.string.warranty_functionality);
        SpannableString funcWarrantySpan = new SpannableString(funcWarrantyString);
        // Bolds 30 characters, indices 0 to 29.
        funcWarrantySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        funcWarranty.setText(funcWarrantySpan);

        serviceWarranty = (SMRobotoTextView) layout.findViewById(R.id.service_warranty);
        String serviceWarrantyString = getResources().getString(R.string.warranty_service_level);
        SpannableString serviceWarrantySpan = new SpannableString(serviceWarrantyString);
        // Bolds 28 characters, indices 0 to 27, of warranty_service_level.
        serviceWarrantySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceWarranty.setText(serviceWarrantySpan);

        security = (SMRobotoTextView) layout.findViewById(R.id.security_warranty);
        String securityString = getResources().getString(R.string.warranty_security);
        SpannableString securitySpan = new SpannableString(securityString);
        // The field security holds the security_warranty view; 52 characters, indices 0 to 51,
        // turn bold.
        securitySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        security.setText(securitySpan);

        nonInfringement = (SMRobotoTextView) layout.findViewById(R.id.non_infringement_warranty);
        String nonInfringementString = getResources().getString(R.string.warranty_non_infringement);
        SpannableString nonInfringementSpan = new SpannableString(nonInfringementString);
        // Bolds 31 characters, indices 0 to 30.
        nonInfringementSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nonInfringement.setText(nonInfringementSpan);

        otherWarranty = (SMRobotoTextView) layout.findViewById(R.id.other_warranty);
        String otherWarrantyString = getResources().getString(R.string.warranty_other);
        SpannableString otherWarrantySpan = new SpannableString(otherWarrantyString);
        // Bolds 20 characters, indices 0 to 19.
        otherWarrantySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        otherWarranty.setText(otherWarrantySpan);

        disclaimerWarranty = (SMRobotoTextView) layout.findViewById(R.id.disclaimer_warranty);
        String disclaimerWarrantyString = getResources().getString(R.string.warranties_disclaimer);
        SpannableString disclaimerWarrantySpan = new SpannableString(disclaimerWarrantyString);
        // Bolds 27 characters, indices 0 to 26, of warranties_disclaimer.
        disclaimerWarrantySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        disclaimerWarranty.setText(disclaimerWarrantySpan);

        liabilityLimitation = (SMRobotoTextView) layout.findViewById(R.id.liability_limitations);
        String liabilityLimitationString = getResources().getString(R.string.liability_limitations);
        SpannableString liabilityLimitationSpan = new SpannableString(liabilityLimitationString);
        // Bolds 28 characters, indices 0 to 27.
        liabilityLimitationSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        liabilityLimitation.setText(liabilityLimitationSpan);

        infringement = (SMRobotoTextView) layout.findViewById(R.id.infringement);
        String infringementString = getResources().getString(R.string.infringement);
        SpannableString infringementSpan = new SpannableString(infringementString);
        // Bolds 17 characters, indices 0 to 16.
        infringementSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infringement.setText(infringementSpan);

        userIndemnity = (SMRobotoTextView) layout.findViewById(R.id.users_indemnity);
        String userIndemnityString = getResources().getString(R.string.users_indemnity);
        SpannableString userIndemnitySpan = new SpannableString(userIndemnityString);
        // Bolds 20 characters, indices 0 to 19, of users_indemnity.
        userIndemnitySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userIndemnity.setText(userIndemnitySpan);

        survival = (SMRobotoTextView) layout.findViewById(R.id.survival);
        String survivalString = getResources().getString(R.string.survival);
        SpannableString survivalSpan = new SpannableString(survivalString);
        // Bolds 13 characters, indices 0 to 12; only the product section uses a shorter prefix.
        survivalSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        survival.setText(survivalSpan);

        miscellaneous = (SMRobotoTextView) layout.findViewById(R.id.miscellaneous);
        String miscellaneousString = getResources().getString(R.string.miscellaneous);
        SpannableString miscellaneousSpan = new SpannableString(miscellaneousString);
        // Last section: 16 characters, indices 0 to 15, turn bold before the text is set.
        miscellaneousSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        miscellaneous.setText(miscellaneousSpan);
    }

}

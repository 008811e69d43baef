/*
 * Information screen with three buttons: privacy policy, credits and help. The privacy button
 * opens a link taken from string resources in whatever app handles a VIEW intent, and shows a
 * toast if none exists. The credits and help buttons each start their own activity. Setup runs
 * when the activity is created: it hides the up arrow, registers the drawer listener and shows the
 * volume bar before wiring the buttons.
 */
package com.valredor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Objects;

public class FragmentInformations extends Fragment {

    private Button helpButton;
    private Button privacypolicyButton;
    private Button creditsButton;

    @Override
    public void onCreate (Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_informations, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        ((MainActivity) requireActivity()).addDrawerListener();

        // Display the volume seekBar
        ((MainActivity) requireActivity()).showVolumeSeekbarHolder();

        // The buttons are found through the activity, so the informations layout must already be
        // in the activity's view tree.
        helpButton = Objects.requireNonNull(getActivity()).findViewById(R.id.informations_help_button);
        privacypolicyButton = getActivity().findViewById(R.id.informations_privacy_policy_button);
        creditsButton = getActivity().findViewById(R.id.informations_credits_button);

        privacypolicyButton.setOnClickListener(v -> {
            try {
                // startActivity throws ActivityNotFoundException when no installed app can open
                // the URI, which the catch turns into a short toast.
                Uri uri = Uri.parse(getString(R.string.privacy_policy_link));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }catch (ActivityNotFoundException e){
                Toast.makeText(getActivity(), getString(R.string.error_no_browser), Toast.LENGTH_SHORT).show();
            }
        });
        creditsButton.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), InformationsCredits.class);
            // REORDER_TO_FRONT brings an existing credits activity forward instead of stacking
            // another, and SINGLE_TOP avoids a new instance when it is already on top.
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        });
        helpButton.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), InformationsHelp.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        });

    }

}

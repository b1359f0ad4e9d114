/*
 * Runs a 20-question multiple-choice quiz. Questions are picked at random from the "computer" node
 * of Firebase Realtime Database, and the score appears on a bottom sheet that can restart the
 * round or return to MainActivity. A value listener fills quizModalArrayList and sets the shared
 * dataFetched flag. Each option handler scores against currentpos and then calls
 * changeButtonColor, which marks the question answered. The next handler raises questionAttempted
 * and picks a new index for setDatatoViews, which resets answered and, once the counter passes 20,
 * shows the score sheet instead. onCreate registers a connectivity receiver and the database
 * listener, and onDestroy releases both.
 */
package com.galvinix.cetexamrajasthan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Random;

public class Card6Activity extends AppCompatActivity {
    private TextView tvquesno;
    private TextView tvquestion;
    private TextView btnoption1;
    private TextView btnoption2;
    private TextView btnoption3;
    private TextView btnoption4;
    private TextView nextq;
    DatabaseReference databaseReference;
    /**
     * Holds every question from the latest snapshot; currentpos is always an index drawn from its
     * current size.
     */
    private ArrayList<QuizModal> quizModalArrayList;
    Random random;
    /**
     * Counts correct first taps in the current round; only the restart button sets it back to
     * zero.
     */
    int currentscore = 0;
    /**
     * Starts at 1 so the first question reads "1/20"; values 1 to 20 show a question and 21 shows
     * the score sheet.
     */
    int questionAttempted = 1;
    int currentpos;
    BroadcastReceiver broadcastReceiver;
    ValueEventListener valueEventListener;
    /**
     * False while the shown question is still unanswered; the first option tap sets it true and
     * stops later taps from scoring.
     */
    boolean answered;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // FLAG_SECURE stops screenshots and hides the screen's content in the recent-apps view.
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
       setContentView(R.layout.activity_card1);
       broadcastReceiver = new ConnectionReceiver();
       // The receiver shows a blocking dialog whenever connectivity changes to no network;
       // onDestroy must unregister it.
       registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Initialize Firebase
        FirebaseApp.initializeApp(this);

        // Access your Firebase Realtime Database reference
        databaseReference = FirebaseDatabase.getInstance().getReference("computer");

        tvquesno = findViewById(R.id.tvnoquestionsattepted);
        tvquestion = findViewById(R.id.tvquestion);
        nextq = findViewById(R.id.tvnextquestion);
        btnoption1 = findViewById(R.id.btnoption1);
        btnoption2 = findViewById(R.id.btnoption2);
        btnoption3 = findViewById(R.id.btnoption3);
        btnoption4 = findViewById(R.id.btnoption4);
        quizModalArrayList = new ArrayList<>();

        random = new Random();

        // Fetch questions from Firebase Realtime Database
        final boolean[] dataFetched = {false};



        // The listener stays attached until onDestroy. Each later change under the node runs this
        // loop again over every child, refills the list and picks a new question.
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                quizModalArrayList.clear();
                dataFetched[0] =false;
                for (DataSnapshot questionSnapshot : dataSnapshot.getChildren()) {

                    // Firebase maps the child's fields onto a QuizModal through its getters and
                    // setters.
                    QuizModal questionModel = questionSnapshot.getValue(QuizModal.class);
                    quizModalArrayList.add(questionModel);
                    currentpos = random.nextInt(quizModalArrayList.size());
                    setDatatoViews(currentpos);
                    dataFetched[0] =true;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(Card6Activity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });



        // The listener callbacks arrive later on the main thread, so at this point the list is
        // normally still empty and the loading toast shows.
        if (quizModalArrayList.size() > 0) {
            currentpos = random.nextInt(quizModalArrayList.size());
        } else {
            Toast.makeText(this, "Questions Laoding.....", Toast.LENGTH_SHORT).show();
        }

        btnoption1.setOnClickListener(view -> {

            // Taps before any question has arrived only show a toast, so the get call below never
            // runs on an empty list.
            if(dataFetched[0]){
                // Only the first tap on a question can score. The answer is matched to the option's
                // text, trimmed and case-insensitive. If two options have the same text, both count
                // as correct.
                if (!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption1.getText().toString().trim())) {
                    currentscore++;
                }
                // This runs on every tap, even after the first, so later taps only repaint the
                // colours.
                changeButtonColor();
            }else
            {
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
            }


        });

        btnoption2.setOnClickListener(view -> {

            if(dataFetched[0]){
                if (!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption2.getText().toString().trim())) {
                    currentscore++;
                }
                changeButtonColor();
            }else
            {
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
            }


        });


        btnoption3.setOnClickListener(view -> {

            if(dataFetched[0]){
                if (!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption3.getText().toString().trim())) {
                    currentscore++;
                }
                changeButtonColor();
            }else
            {
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
            }


        });


        btnoption4.setOnClickListener(view -> {

            if(dataFetched[0]){
                if (!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption4.getText().toString().trim())) {
                    currentscore++;
                }
                changeButtonColor();
            }else
            {
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
            }


        });

        nextq.setOnClickListener(view -> {
            // An ad is loaded on every Next tap, even while data is still missing.
            Ads.loadAds(this);
            if(dataFetched[0]){
                // The counter goes up before the view update. When it passes 20, setDatatoViews
                // shows the score sheet.
                questionAttempted++;
                // Indices are drawn with replacement, so the same question can appear more than
                // once in a round.
                currentpos = random.nextInt(quizModalArrayList.size());
                setDatatoViews(currentpos);
            }else
            {
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * Colours the option whose text matches the answer blue and the other three red. If no option
     * matches, the colours stay as they are. The question counts as answered.
     */
    private void changeButtonColor() {
        // Set before the comparisons, so the question counts as answered even when no option
        // matches.
        answered = true;
        if (quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption1.getText().toString().trim())) {
            btnoption1.setTextColor(Color.BLUE);
            btnoption2.setTextColor(Color.RED);
            btnoption3.setTextColor(Color.RED);
            btnoption4.setTextColor(Color.RED);
        } else if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption2.getText().toString().trim()))
        {
            btnoption2.setTextColor(Color.BLUE);
            btnoption1.setTextColor(Color.RED);
            btnoption3.setTextColor(Color.RED);
            btnoption4.setTextColor(Color.RED);
        } else if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption3.getText().toString().trim()))
        {
            btnoption3.setTextColor(Color.BLUE);
            btnoption1.setTextColor(Color.RED);
            btnoption2.setTextColor(Color.RED);
            btnoption4.setTextColor(Color.RED);
        } else  if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption4.getText().toString().trim()))
        {
            btnoption4.setTextColor(Color.BLUE);
            btnoption1.setTextColor(Color.RED);
            btnoption2.setTextColor(Color.RED);
            btnoption3.setTextColor(Color.RED);
        }

    }

    /**
     * Shows the round's score out of 20 on a bottom sheet. One button starts a new round; the
     * other closes the task and opens MainActivity.
     */
    private void showBottomSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Card6Activity.this);
        View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scorebottomsheet, findViewById(R.id.llscore));
        TextView score = bottomSheetView.findViewById(R.id.idtvscore);
        Button btnrestart = bottomSheetView.findViewById(R.id.btnrestart);
        Button btnmain = bottomSheetView.findViewById(R.id.btnhomebtms);
        // For example, 14 correct first taps show "Your Score is" with "14/20" on the next line.
        score.setText("Your Score is \n"+ currentscore+"/20");

        btnrestart.setOnClickListener(view -> {
            if(DataClass.premium){
                Ads.disable();
            }
            else {
                Ads.showAds(this);
            }
            // This must be reset before setDatatoViews. Otherwise the counter is still 21 and the
            // score sheet opens again.
            questionAttempted = 1;
            currentpos = random.nextInt(quizModalArrayList.size());
            setDatatoViews(currentpos);
            // The score is zeroed after the new question is loaded; setDatatoViews never reads it,
            // so this order has no effect.
            currentscore = 0;
            bottomSheetDialog.dismiss();
        });
        btnmain.setOnClickListener(view -> {
            if(DataClass.premium){
                Ads.disable();
            }
            else {
                Ads.showAds(this);
            }
            // finishAffinity closes this activity and those below it in the task, so back from the
            // new MainActivity cannot return to the quiz.
            finishAffinity();
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        });
        // Back presses and outside taps cannot close the sheet, so the user must choose one of its
        // two buttons.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    /**
     * Past 20 it opens the score sheet instead of loading pos, and the counter label and options
     * keep showing the previous question.
     */
    private void setDatatoViews(int pos) {
        // For example, Next on question 20 raises the counter to 21, and this branch opens the
        // score sheet.
        if (questionAttempted > 20) {
            showBottomSheet();
        } else {
            tvquesno.setText("Question Attempted:"+questionAttempted + "/20");
            // Cleared before the options change, so the first tap on the new question can score
            // again.
            answered = false;
            btnoption1.setText(quizModalArrayList.get(pos).getOption1());
            btnoption1.setTextColor(Color.BLACK);
            btnoption2.setText(quizModalArrayList.get(pos).getOption2());
            btnoption2.setTextColor(Color.BLACK);
            btnoption3.setText(quizModalArrayList.get(pos).getOption3());
            btnoption3.setTextColor(Color.BLACK);
            btnoption4.setText(quizModalArrayList.get(pos).getOption4());
            btnoption4.setTextColor(Color.BLACK);
            tvquestion.setText(quizModalArrayList.get(pos).getQuestion());

        }
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        // Without this, later database changes would keep calling setDatatoViews on the destroyed
        // activity's views.
        databaseReference.removeEventListener(valueEventListener);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back asks for confirmation before leaving. "Yes" clears the task and opens MainActivity,
        // just like the home button on the score sheet.
        showExitDialog();
    }

    public void showExitDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit App");
            builder.setMessage("Do you want to Leave Test?");
            builder.setPositiveButton("Yes", (dialog, which) -> {
                finishAffinity();
              Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
            });
            builder.setNegativeButton("No", (dialog, which) -> {
            });
            builder.show();
        } catch (Exception e) {
            // If building or showing the dialog throws, the error is only printed and the back
            // press does nothing.
            e.printStackTrace();
        }
    }
}

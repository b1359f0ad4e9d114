/*
 * Runs one quiz round against a live question list. onCreate attaches a database listener that
 * refills quizModalArrayList and shows a randomly picked entry; the option handlers score and
 * colour the current question, and the next handler raises questionAttempted and draws another
 * index. setDatatoViews is the one place that either fills the views or, once the counter passes
 * 20, opens the score sheet. All handlers share currentpos, answered, currentscore and
 * questionAttempted, and the dataFetched flag set by the listener gates every tap until a question
 * has arrived.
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

import androidx.annotation.NonNull;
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

/**
 * Twenty-question quiz drawn at random from the "history" node. The score appears in a bottom
 * sheet when the counter passes 20.
 */
public class Card1Activity extends AppCompatActivity {

    /**
     * The four option views hold the choice texts that the handlers compare with the answer, and
     * their text colour carries the marking set by changeButtonColor and reset by setDatatoViews.
     */
    private TextView tvquestion,btnoption1,btnoption2,btnoption3,btnoption4,nextq,tvquesno;
    /**
     * Index of the question on screen. Every handler reads the list at this index, and it is only
     * ever set by nextInt over the current list size, so it stays below that size.
     */
    int currentpos;
    BroadcastReceiver broadcastReceiver;
    private ArrayList<QuizModal> quizModalArrayList;
    DatabaseReference databaseReference;
    Random random ;
    /**
     * currentscore counts correct first taps in the round; questionAttempted is the 1-based number
     * of the question shown, so 1 means the first question.
     */
    int currentscore=0,questionAttempted=1;
    ValueEventListener valueEventListener;
    /**
     * True once any option has been tapped for the shown question; setDatatoViews clears it when
     * it fills in a new one.
     */
    boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure flag keeps the window content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_card1);
        broadcastReceiver = new ConnectionReceiver();
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Starts an ad load when ads are enabled; otherwise Ads returns at once.
        Ads.loadAds(this);
        FirebaseApp.initializeApp(Card1Activity.this);
        databaseReference= FirebaseDatabase.getInstance().getReference("history");
        // All views are looked up before the listener is attached, because its callback writes to
        // them through setDatatoViews.
        tvquesno = findViewById(R.id.tvnoquestionsattepted);
        tvquestion = findViewById(R.id.tvquestion);
        nextq = findViewById(R.id.tvnextquestion);
        btnoption1 = findViewById(R.id.btnoption1);
        btnoption2 = findViewById(R.id.btnoption2);
        btnoption3 = findViewById(R.id.btnoption3);
        btnoption4 = findViewById(R.id.btnoption4);
        quizModalArrayList = new ArrayList<>();
        random = new Random();
        // The flag lives in a one-element array because the anonymous listener and the lambdas may
        // only capture effectively final locals, yet the listener must change it while the
        // handlers read it.
        final boolean[] dataFetched={false};
        // The listener stays attached until onDestroy, so any remote change mid-round refills the
        // list and redraws the screen, which also clears answered for the redrawn question.
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The list is refilled from the node on every change. After each child is
                // appended, a fresh index in [0, size) is drawn. With three children read, the last
                // draw is nextInt(3), giving 0 to 2. The flag turns true only once a child has been
                // read, so an empty node leaves it false.
                quizModalArrayList.clear();
                dataFetched[0] =false;
                for (DataSnapshot ds : snapshot.getChildren()){
                    QuizModal quizModal = ds.getValue(QuizModal.class);
                    quizModalArrayList.add(quizModal);
                    currentpos = random.nextInt(quizModalArrayList.size());
                    // Views are redrawn once per child; only the draw made after the last child
                    // stays on screen.
                    setDatatoViews(currentpos);
                    dataFetched[0] =true;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a failed or refused read the error text is shown and the list keeps whatever
                // it held.
                Toast.makeText(Card1Activity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // This runs straight after the listener is attached; while the list is still empty it only
        // shows the loading notice, and the first question comes from onDataChange.
        if(quizModalArrayList.size()>0) {
            currentpos = random.nextInt(quizModalArrayList.size());
        }else{
            Toast.makeText(Card1Activity.this, "Questions Laoding.....", Toast.LENGTH_SHORT).show();
        }
        // The guard keeps get(currentpos) off an empty list. The answer match trims both sides and
        // ignores case, so " Paris" equals "paris". Only the first tap on a question can score.
        btnoption1.setOnClickListener(view -> {
            if(dataFetched[0]){
                if(!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption1.getText().toString().trim())){
                    currentscore++;
                }
                // Marking runs on every tap, even after the first, but later taps cannot score
                // because answered is already true.
                changeButtonColor();
            }else{
                Toast.makeText(Card1Activity.this, "Please Wait", Toast.LENGTH_SHORT).show();
            }
        });
        btnoption2.setOnClickListener(view -> {
            if(dataFetched[0]){
                if(!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption2.getText().toString().trim())){
                    currentscore++;
                }
                changeButtonColor();
            }else{
                Toast.makeText(Card1Activity.this, "Please Wait", Toast.LENGTH_SHORT).show();
            }
        });
        btnoption3.setOnClickListener(view -> {
            if(dataFetched[0]){
                if(!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption3.getText().toString().trim())){
                    currentscore++;
                }
                changeButtonColor();
            }else{
                Toast.makeText(Card1Activity.this, "Please Wait", Toast.LENGTH_SHORT).show();
            }
        });
        btnoption4.setOnClickListener(view -> {
            if(dataFetched[0]){
                if(!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption4.getText().toString().trim())){
                    currentscore++;
                }
                changeButtonColor();
            }else{
                Toast.makeText(Card1Activity.this, "Please Wait", Toast.LENGTH_SHORT).show();
            }
        });



        nextq.setOnClickListener(view -> {

            // Every tap asks for an ad load, even before data arrives; once Ads.disable has run it
            // does nothing.
            Ads.loadAds(Card1Activity.this);
            if(dataFetched[0]){
                // The counter starts at 1, so the twentieth tap brings it past 20, and
                // setDatatoViews then shows the score sheet instead of a question.
                questionAttempted++;
                // Each draw ignores earlier picks, so a question can come back in the same round;
                // with a 50-question list every draw has a 1 in 50 chance of hitting any given
                // index.
                currentpos = random.nextInt(quizModalArrayList.size());
                setDatatoViews(currentpos);
            }else{
                Toast.makeText(Card1Activity.this, "Please Wait", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Blue marks the option whose trimmed text equals the answer ignoring case, and red marks the
     * other three. If none matches, the colours stay as they were. The question counts as answered.
     */
    private void changeButtonColor(){
        // Set before marking so that any later tap on this question fails the !answered check in
        // the handlers and adds no score.
        answered=true;
        if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption1.getText().toString().trim())){
            btnoption1.setTextColor(Color.BLUE);
            btnoption2.setTextColor(Color.RED);
            btnoption3.setTextColor(Color.RED);
            btnoption4.setTextColor(Color.RED);

        }else if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption2.getText().toString().trim())) {
            btnoption2.setTextColor(Color.BLUE);
            btnoption1.setTextColor(Color.RED);
            btnoption3.setTextColor(Color.RED);
            btnoption4.setTextColor(Color.RED);
        }else if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption3.getText().toString().trim())) {
            btnoption3.setTextColor(Color.BLUE);
            btnoption1.setTextColor(Color.RED);
            btnoption2.setTextColor(Color.RED);
            btnoption4.setTextColor(Color.RED);
        }else if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption4.getText().toString().trim())) {
            btnoption4.setTextColor(Color.BLUE);
            btnoption1.setTextColor(Color.RED);
            btnoption2.setTextColor(Color.RED);
            btnoption3.setTextColor(Color.RED);
        }
    }

    /**
     * A fresh sheet is built for each round end; because it cannot be cancelled, only its two
     * buttons leave it.
     */
    private void showBottomSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Card1Activity.this);
        View bsview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scorebottomsheet,findViewById(R.id.llscore));
        TextView tvscore = bsview.findViewById(R.id.idtvscore);
        Button btnrestart = bsview.findViewById(R.id.btnrestart);
        Button btnhome = bsview.findViewById(R.id.btnhomebtms);
        // With 13 correct first taps the text reads "Your Score is", a line break, then 13/20.
        tvscore.setText("Your Score is \n"+currentscore+"/20");
        btnrestart.setOnClickListener(view -> {
            // When DataClass.premium is set, ads are switched off for the whole process instead of
            // shown.
            if(DataClass.premium){
                Ads.disable();
            }else{
                Ads.showAds(Card1Activity.this);
            }
            // The counter must be back at 1 before setDatatoViews, or it would still read 21 and
            // reopen this sheet.
            questionAttempted=1;
            currentpos = random.nextInt(quizModalArrayList.size());
            setDatatoViews(currentpos);
            // The score is cleared after the redraw; setDatatoViews does not read it, so it only
            // has to happen before the next tap.
            currentscore=0;
            bottomSheetDialog.dismiss();
        });
        btnhome.setOnClickListener(view -> {
            if(DataClass.premium){
                Ads.disable();
            }else{
                Ads.showAds(Card1Activity.this);
            }
            // finishAffinity closes this activity and those below it in the task, then
            // MainActivity is started on its own.
            finishAffinity();
            startActivity(new Intent(Card1Activity.this,MainActivity.class));
        });
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setContentView(bsview);
        bottomSheetDialog.show();
    }

    /**
     * The parameter hides the field of the same name; every caller passes the field, so both
     * agree.
     */
    private void setDatatoViews(int currentpos) {
        // Passing 20 ends the round. The counter and question views keep the twentieth question
        // under the sheet.
        if(questionAttempted >20){
            showBottomSheet();
        }else {
            tvquesno.setText("Question Attempted:"+questionAttempted+"/20");
            // Clearing the flag lets the first tap on the new question score.
            answered=false;
            btnoption1.setText(quizModalArrayList.get(currentpos).getOption1());
            btnoption1.setTextColor(Color.BLACK);
            btnoption2.setText(quizModalArrayList.get(currentpos).getOption2());
            btnoption2.setTextColor(Color.BLACK);
            btnoption3.setText(quizModalArrayList.get(currentpos).getOption3());
            btnoption3.setTextColor(Color.BLACK);
            btnoption4.setText(quizModalArrayList.get(currentpos).getOption4());
            btnoption4.setTextColor(Color.BLACK);
            tvquestion.setText(quizModalArrayList.get(currentpos).getQuestion());
        }
    }
    /**
     * Both registrations from onCreate are undone here, so no broadcast or data change reaches a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        databaseReference.removeEventListener(valueEventListener);
        super.onDestroy();
    }

    /**
     * Back never leaves directly; it always asks first through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public void showExitDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit App");
            builder.setMessage("Do you want to Leave Test?");
            // Yes drops the round and its score and reopens MainActivity on a cleared task.
            builder.setPositiveButton("Yes", (dialog, which) -> {
                finishAffinity();
                startActivity(new Intent(Card1Activity.this,MainActivity.class));
            });
            // No leaves the round as it was; the dialog simply closes.
            builder.setNegativeButton("No", (dialog, which) -> {

            });
            builder.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed, so back
            // then has no effect.
            e.printStackTrace();
        }
    }
}

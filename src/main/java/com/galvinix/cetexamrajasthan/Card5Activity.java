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

public class Card5Activity extends AppCompatActivity {
    private TextView tvquestion, btnoption1, btnoption2, btnoption3, btnoption4, nextq, tvquesno;
    private ArrayList<QuizModal> quizModalArrayList;
    DatabaseReference databaseReference;
    Random random;
    int currentpos, currentscore = 0, questionAttempted = 1;
    BroadcastReceiver broadcastReceiver;
    ValueEventListener valueEventListener;
    boolean answered;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the window secure, so the system blocks screenshots and screen recording of the
        // questions and blanks the screen in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_card1);
        broadcastReceiver = new ConnectionReceiver();
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        FirebaseApp.initializeApp(this);
        // Every question on this screen comes from the "indiagk" node, and each child there must
        // map onto QuizModal.
        databaseReference = FirebaseDatabase.getInstance().getReference("indiagk");
        tvquesno = findViewById(R.id.tvnoquestionsattepted);
        tvquestion = findViewById(R.id.tvquestion);
        nextq = findViewById(R.id.tvnextquestion);
        btnoption1 = findViewById(R.id.btnoption1);
        btnoption2 = findViewById(R.id.btnoption2);
        btnoption3 = findViewById(R.id.btnoption3);
        btnoption4 = findViewById(R.id.btnoption4);
        quizModalArrayList = new ArrayList<>();
        random = new Random();
        // Set once the first question has arrived from the database
        final boolean[] dataFetched = { false };
        // The listener stays attached until onDestroy, so this runs on the first load and again
        // whenever the node changes. Each run refills the list from every child. dataFetched is a
        // one-element array because the listener and the lambdas below can only capture
        // effectively final locals.
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The screen is redrawn once per child, each time picking from the part of the
                // list filled so far. The question left showing is a random pick from the whole
                // list after the last child. If the node has no children, dataFetched is false
                // and every button only shows "Please Wait".
                quizModalArrayList.clear();
                dataFetched[0] = false;
                for (DataSnapshot ds : snapshot.getChildren()) {
                    QuizModal quizModal = ds.getValue(QuizModal.class);
                    quizModalArrayList.add(quizModal);
                    currentpos = random.nextInt(quizModalArrayList.size());
                    setDatatoViews(currentpos);
                    dataFetched[0] = true;
                }

            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(Card5Activity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
        // Database callbacks are delivered later on the main thread, so the list is normally still
        // empty here and the user sees the loading toast.
        if(quizModalArrayList.size()>0){
            currentpos=random.nextInt(quizModalArrayList.size());
        }else{
            Toast.makeText(Card5Activity.this,"Questions Laoding.....",Toast.LENGTH_SHORT).show();
        }
        // The first tap on a question scores when the stored answer equals this option's text
        // after trimming both and ignoring case. For example, answer " Delhi" matches option "delhi".
        btnoption1.setOnClickListener(view -> {
            if(dataFetched[0]){
                if(!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption1.getText().toString().trim())){
                    currentscore++;
                }
                changeButtonColor();
            }else{
                Toast.makeText(Card5Activity.this,"Please Wait",Toast.LENGTH_SHORT).show();
            }

        });
        btnoption2.setOnClickListener(view -> {
            if(dataFetched[0]){
                if(!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption2.getText().toString().trim())){
                    currentscore++;
                }
                changeButtonColor();
            }else{
                Toast.makeText(Card5Activity.this,"Please Wait",Toast.LENGTH_SHORT).show();
            }

        });
        btnoption3.setOnClickListener(view -> {
            if(dataFetched[0]){
                if(!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption3.getText().toString().trim())){
                    currentscore++;
                }
                changeButtonColor();
            }else{
                Toast.makeText(Card5Activity.this,"Please Wait",Toast.LENGTH_SHORT).show();
            }

        });
        btnoption4.setOnClickListener(view -> {
            if(dataFetched[0]){
                if(!answered && quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption4.getText().toString().trim())){
                    currentscore++;
                }
                changeButtonColor();
            }else{
                Toast.makeText(Card5Activity.this,"Please Wait",Toast.LENGTH_SHORT).show();
            }

        });
        // The ad load runs on every tap, even while questions are still loading.
        nextq.setOnClickListener(view -> {
            Ads.loadAds(this);
            if(dataFetched[0]){
                questionAttempted++;
                // Picks with replacement, so the same question can come up again in one round.
                currentpos= random.nextInt(quizModalArrayList.size());
                setDatatoViews(currentpos);
            }else{
                Toast.makeText(Card5Activity.this,"Please Wait",Toast.LENGTH_SHORT).show();
            }

        });


    }
    /**
     * Colours come from the stored answer, not from the tapped option: the correct option turns
     * blue and the other three red. If no option text matches the answer, all four keep their
     * colour. Either way the question counts as answered.
     */
    private void changeButtonColor() {
        answered=true;
        if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption1.getText().toString().trim())){
            btnoption1.setTextColor(Color.BLUE);
            btnoption2.setTextColor(Color.RED);
            btnoption3.setTextColor(Color.RED);
            btnoption4.setTextColor(Color.RED);

        }else if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption2.getText().toString().trim())){
            btnoption2.setTextColor(Color.BLUE);
            btnoption1.setTextColor(Color.RED);
            btnoption3.setTextColor(Color.RED);
            btnoption4.setTextColor(Color.RED);


        }else if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption3.getText().toString().trim())){
            btnoption3.setTextColor(Color.BLUE);
            btnoption1.setTextColor(Color.RED);
            btnoption2.setTextColor(Color.RED);
            btnoption4.setTextColor(Color.RED);
        }
        else if(quizModalArrayList.get(currentpos).getAnswer().trim().equalsIgnoreCase(btnoption4.getText().toString().trim())){
            btnoption4.setTextColor(Color.BLUE);
            btnoption1.setTextColor(Color.RED);
            btnoption2.setTextColor(Color.RED);
            btnoption3.setTextColor(Color.RED);

        }
    }

    /**
     * The sheet cannot be closed with back or an outside tap, so the user has to pick restart or
     * home.
     */
    private void showBottomSheet() {
        BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(Card5Activity.this);
        View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.scorebottomsheet,findViewById(R.id.llscore));
        TextView tvscore=view.findViewById(R.id.idtvscore);
        Button playbtnrestart=view.findViewById(R.id.btnrestart);
        Button playbtnhome=view.findViewById(R.id.btnhomebtms);
        tvscore.setText("Your Score is \n"+currentscore+"/20");
        playbtnrestart.setOnClickListener(v -> {
            if(DataClass.premium){
                Ads.disable();
            }else{
                Ads.showAds(Card5Activity.this);
            }
            // This must be reset before setDatatoViews. Left at 21, it would reopen this sheet
            // instead of drawing a question.
            questionAttempted = 1;
            currentpos=random.nextInt(quizModalArrayList.size());
            setDatatoViews(currentpos);
            currentscore=0;
            bottomSheetDialog.dismiss();
        });
        playbtnhome.setOnClickListener(v -> {
            if(DataClass.premium){
                Ads.disable();
            }else{
                Ads.showAds(Card5Activity.this);
            }
            // Clears this task's activity stack, then opens MainActivity as the only screen.
            finishAffinity();
            startActivity(new Intent(Card5Activity.this, MainActivity.class));

        });
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }
    /**
     * The parameter shadows the field of the same name, and callers pass the field. Either the
     * score sheet or the question is shown, with its number in the counter text.
     */
    private void setDatatoViews(int currentpos) {
        // questionAttempted starts at 1 and each Next tap adds one. The 20th tap passes 20 and
        // opens the score sheet while the last question stays on screen.
        if(questionAttempted>20){
            showBottomSheet();
        }else{
            tvquesno.setText("Question Attempted:"+questionAttempted+"/20");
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
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        databaseReference.removeEventListener(valueEventListener);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        showExitDialog();
    }
    public void showExitDialog(){
        try{
            AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
            exitDialog.setTitle("Exit App");
            exitDialog.setMessage("Do you want to Leave Test?");
            exitDialog.setPositiveButton("Yes", (dialog, which) -> {
                finishAffinity();
                startActivity(new Intent(Card5Activity.this, MainActivity.class));
            });

            exitDialog.setNegativeButton("No", (dialog, which) -> {
            });
            exitDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

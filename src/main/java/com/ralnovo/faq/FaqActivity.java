/*
 * Builds the FAQ text by pairing the question and answer string arrays by index, one pair per
 * paragraph, and shows it in a single TextView.
 */
package com.ralnovo.faq;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ralnovo.R;

public class FaqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        String[] questions = getResources().getStringArray(R.array.faqQuestions);
        String[] answers = getResources().getStringArray(R.array.faqAnswers);
        StringBuilder faq = new StringBuilder();
        // The answers array must be at least as long as the questions array, since it is read at
        // the same index.
        for (int i = 0; i < questions.length; i++) {
            faq.append(questions[i]).append("\n").append(answers[i]).append("\n\n");
        }
        ((TextView) findViewById(R.id.tvFaq)).setText(faq.toString().trim());
    }
}

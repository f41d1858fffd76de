package util;

/**
 * One question of a search result as the result page gets it (gson).
 */
public class QuestionEntity {
    private String id;
    private String content;
    private String answer;
    private String analysis;
    private String knowledge;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getKnowledge() {
        return knowledge;
    }
}

/*
 * Finds #topics and separators in text with regular expressions. parseTopics and hasSeparator use
 * the tag config's pattern when it is non-empty and fall back to built-in defaults otherwise.
 * findFirstTopic uses the caller's pattern. Each match comes back as a TopicMatch holding its
 * offsets and matched text.
 */
package com.tencent.livemaster.business.tag.ui;

import android.util.Log;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.config.tag.TagConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextTopicParser
{
    public static List<TopicMatch> parseTopics(String text)
    {
        String tagRegex = "";
        TagConfig tagConfig = ServiceLocator.getTagConfigProvider().getTagConfig();
        if (tagConfig != null)
        {
            tagRegex = tagConfig.getTagRegex();
        }
        // A regex from the config must define capture group 1, because matches are read from group
        // 1. A missing config or an empty regex falls back to the default.
        if (StringUtil.isEmpty(tagRegex))
        {
            // Default topic: '#' followed by 1 to 20 characters that are not punctuation, symbol,
            // separator, '|', CR or LF, then such a character or the end of the text. In "hi
            // #cats!" it yields "#cats" from 3 to 8. A run of 21 letters after '#' yields nothing.
            tagRegex = "(#[^\\p{P}|\\p{S}|\\p{Z}|\\r\\n]{1,20})(?=[\\p{P}|\\p{S}|\\p{Z}|\\r\\n]{1}|$)";
        }
        List<TopicMatch> matches = new ArrayList<>();
        Pattern pattern = Pattern.compile(tagRegex);
        Matcher matcher = pattern.matcher(text);
        Log.i("TextTopicParser",String.valueOf(matcher.groupCount()));
        while (matcher.find())
        {
            TopicMatch topicMatch = new TopicMatch(matcher.start(1), matcher.end(1), matcher.group(1));
            matches.add(topicMatch);
        }
        return matches;
    }

    /**
     * Returns true when any single character matches the separator pattern. With the default
     * pattern, "ab c" is true because of the space and "abc" is false.
     */
    public static boolean hasSeparator(String text)
    {
        String separatorRegex = "";
        TagConfig tagConfig = ServiceLocator.getTagConfigProvider().getTagConfig();
        if (tagConfig != null)
        {
            separatorRegex = tagConfig.getSeparatorRegex();
        }
        if (StringUtil.isEmpty(separatorRegex))
        {
            separatorRegex = "[\\p{P}|\\p{S}|\\p{Z}|\\r\\n]{1}";
        }
        Pattern pattern = Pattern.compile(separatorRegex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }


    /**
     * Unlike parseTopics, this takes group 0, the whole match, and ignores the tag config. It
     * returns null when nothing matches, and it compiles the pattern on every call.
     */
    public static TopicMatch findFirstTopic(String regex, String text) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find())
        {
            return new TopicMatch(matcher.start(), matcher.end(), matcher.group());
        }
        return null;
    }



    /**
     * start is inclusive and end exclusive, as Matcher reports them.
     */
    public static class TopicMatch
    {
        private int start;
        private int end;
        private String text;

        public TopicMatch(int s, int e, String t)
        {
            start = s;
            end = e;
            text = t;
        }

        public int getStart()
        {
            return start;
        }

        public int getEnd()
        {
            return end;
        }

        public String getText()
        {
            return text;
        }
    }

}

/*
 * Checks how IndexResult reads the XML that a crawl answers with: the crawlstatus attributes, the
 * list of failed objects, the URL-encoded crawl log batches and the error form. The first two
 * tests feed hand-written XML, one indented and one with sibling elements placed back to back, so
 * the reader must not depend on whitespace text between elements. The third test builds its input
 * with CommandFactory and Command.error, the same writers InMemorySearchServer uses, so the reader
 * is checked against output those writers really produce.
 */
package com.torvevia.search.sdk;

import static org.junit.Assert.*;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.search.commands.Command;
import com.torvevia.search.commands.CommandFactory;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.xmlpull.v1.XmlSerializer;

public class IndexResultTest
{
    @Test
    public void readsCrawlStatusFailedObjectsAndCrawlLog()
    {
        // The flags are written as 1 and 0, while isuniverse uses false and True, so both boolean
        // forms and mixed case are exercised.
        IndexResult result = new IndexResult("<result>\n"
                + " <crawlstatus lastid=\"17\" lastts=\"2026 01 02 03 04 05 006\" highestidcrawled=\"20\""
                + " incomplete=\"1\" retryincomplete=\"0\" retrysuccesses=\"2\""
                + " lastcleanupts=\"1970 01 01 00 00 01 000\" nextcleanupid=\"5\""
                + " lastoptimizets=\"1970 01 01 00 00 02 000\" lastretriedfailureid=\"8\" isfullcrawl=\"1\" />\n"
                + " <failedobjects>\n"
                + "  <failedobject id=\"4\" title=\"Margin\" isuniverse=\"false\" />\n"
                + "  <failedobject id=\"6\" title=\"Stores\" isuniverse=\"True\" />\n"
                + " </failedobjects>\n"
                + " <crawllog>\n"
                + "  <logbatch>Indexed+4+%C3%A9t%C3%A9%0A</logbatch>\n"
                + "  <logbatch>Indexed+6%0A</logbatch>\n"
                + " </crawllog>\n"
                + "</result>");

        assertFalse(result.isError());
        assertEquals(17, result.getLastId());
        assertEquals(20, result.getHighestIdCrawled());
        assertTrue(result.isIncomplete());
        assertFalse(result.isRetryIncomplete());
        assertEquals(2, result.getRetrySuccesses());
        // The expected dates match the stamps taken as UTC, in year, month, day, hour, minute,
        // second, millisecond order: 1970 01 01 00 00 01 000 is 1000 ms, and 2026 01 02 03 04 05
        // 006 is 1767323045006 ms.
        assertEquals(new Date(1000), result.getLastCleanupTs());
        assertEquals(5, result.getNextCleanupId());
        assertEquals(new Date(2000), result.getLastOptimizeTs());
        assertEquals(8, result.getLastFailureRetriedID());
        assertTrue(result.isFullCrawl());
        assertEquals(1767323045006L, result.getLastTs().getTime());

        // Failed objects keep their document order and their ids stay strings. An isuniverse value
        // of True still reads as true.
        List failed = result.getFailedObjects();
        assertEquals(2, failed.size());
        IndexResult.FailedObject first = (IndexResult.FailedObject) failed.get(0);
        IndexResult.FailedObject second = (IndexResult.FailedObject) failed.get(1);
        assertEquals("4", first.getId());
        assertEquals("Margin", first.getTitle());
        assertFalse(first.isUniverse());
        assertEquals("6", second.getId());
        assertTrue(second.isUniverse());

        // Each logbatch is URL-decoded, with + becoming a space and percent escapes read as UTF-8.
        // The batches are then joined in order with nothing between them, so their own encoded
        // newlines end the lines.
        assertEquals("Indexed 4 \u00e9t\u00e9\nIndexed 6\n", result.getCrawlLog());
    }

    @Test
    public void readsSiblingsWrittenWithoutWhitespace()
    {
        // All elements touch here, so each sibling must be found right after the previous end tag;
        // three of each make sure reading goes on past the second one.
        IndexResult result = new IndexResult("<result><failedobjects>"
                + "<failedobject id=\"4\" title=\"Margin\" isuniverse=\"false\" />"
                + "<failedobject id=\"6\" title=\"Stores\" isuniverse=\"true\" />"
                + "<failedobject id=\"9\" title=\"Staff\" isuniverse=\"false\" />"
                + "</failedobjects><crawllog><logbatch>Indexed+4%0A</logbatch><logbatch>Indexed+6%0A</logbatch>"
                + "<logbatch>Indexed+9%0A</logbatch></crawllog></result>");

        List failed = result.getFailedObjects();
        assertEquals(3, failed.size());
        assertEquals("6", ((IndexResult.FailedObject) failed.get(1)).getId());
        assertEquals("9", ((IndexResult.FailedObject) failed.get(2)).getId());
        assertEquals("Indexed 4\nIndexed 6\nIndexed 9\n", result.getCrawlLog());
    }

    @Test
    public void readsTheServerError() throws Exception
    {
        // Writes a complete result envelope that holds only the error Command.error makes from the
        // exception, as the server does when a command throws.
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        XmlSerializer output = CommandFactory.startResult(buff);
        Command.error(output, new IllegalStateException("crawler stopped"));
        CommandFactory.endResult(output);

        IndexResult result = new IndexResult(buff.toString("UTF-8"));
        assertTrue(result.isError());
        // The server error comes back as an SDKException, and its error info still carries the
        // original message.
        assertTrue(result.getException() instanceof SDKException);
        assertTrue(result.getErrorInfo(), result.getErrorInfo().contains("crawler stopped"));

        buff = new ByteArrayOutputStream();
        // exceptionResult is given no exception, yet the reader must still build one for the error
        // result.
        CommandFactory.exceptionResult(buff);
        result = new IndexResult(buff.toString("UTF-8"));
        assertTrue(result.isError());
        assertNotNull(result.getException());
    }
}

/*
 * Boots the nested controller on a random port and checks its answers through the inherited
 * exchange and similarity assertion. The controller turns the path segment into a classpath
 * resource name with an .xml suffix and returns that file's UTF-8 text. One test checks the status
 * code, and two compare fetched documents with one reference file.
 */
package org.eclipse.openk.service.service;

import static org.junit.Assert.assertEquals;
import static org.springframework.boot.test.context.SpringBootTest.WebEnvironment.RANDOM_PORT;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpStatus;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example: a service's integration test extending AbstractRestIntegrationTest; the service
 * under test is the nested controller, which answers XML only.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = XmlServiceIntegrationTest.XmlService.class, webEnvironment = RANDOM_PORT)
public class XmlServiceIntegrationTest extends AbstractRestIntegrationTest {

    /**
     * Every similarity assertion receives this as a project-relative path, not a classpath name.
     */
    private static final String REFERENCE = "src/test/resources/reference.xml";

    @RestController
    @EnableAutoConfiguration
    static class XmlService {
        @GetMapping(path = "/{document}", produces = "application/xml")
        String get(@PathVariable String document) throws IOException {
            // For /similar this reads similar.xml from the classpath; a missing resource makes
            // getContentAsString throw an IOException.
            return new ClassPathResource(document + ".xml").getContentAsString(StandardCharsets.UTF_8);
        }
    }

    @Test
    public void exchangeAsksForXml() {
        assertEquals(HttpStatus.OK, exchange("/similar").getStatusCode());
    }

    @Test
    public void reorderedDocumentWithOtherIgnoredValuesIsSimilar() {
        assertThatReponseIsSimilarToReference(exchange("/similar"), REFERENCE);
    }

    /**
     * This test passes only when the assertion fails, so a changed document judged similar fails
     * it.
     */
    @Test(expected = AssertionError.class)
    public void changedNameIsNotSimilar() {
        assertThatReponseIsSimilarToReference(exchange("/changed"), REFERENCE);
    }
}

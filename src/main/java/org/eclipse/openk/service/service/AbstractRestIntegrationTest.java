/*
 * Base for REST integration tests that send GET requests asking for XML and compare the response
 * body with a reference file. Before each test, setup builds the headers and request entity that
 * exchange reuses for every call.
 */
package org.eclipse.openk.service.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertThat;
import static org.xmlunit.diff.ElementSelectors.byNameAndText;
import static org.xmlunit.diff.ElementSelectors.byXPath;
import static org.xmlunit.matchers.CompareMatcher.isSimilarTo;

import java.io.File;
import java.util.Arrays;

import org.eclipse.openk.common.test.IIntegrationTest;
import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.w3c.dom.Node;
import org.xmlunit.diff.DefaultNodeMatcher;
import org.xmlunit.util.Predicate;

public class AbstractRestIntegrationTest  implements IIntegrationTest {

    @Autowired
    protected TestRestTemplate restTemplate;

    protected HttpHeaders headers;
    protected HttpEntity<?> request;


    @Before
    public void setup( ) {
        headers = new HttpHeaders();
        headers.setAccept( Arrays.asList( MediaType.APPLICATION_XML ) );
        // The body is Void, so the entity carries only the Accept header.
        request = new HttpEntity<Void>(headers);
    }

    public void assertThatReponseIsSimilarToReference(ResponseEntity<String> response, String referencePath) {
        // Elements are paired by their "name" child and text rather than by position, and nodes
        // named normalOpen, Timestamp, MessageID, mRID or Equipments are skipped on both sides.
        assertThat(response.getBody(), isSimilarTo(new File(referencePath)).ignoreWhitespace().normalizeWhitespace()
            .withNodeMatcher(new DefaultNodeMatcher(byXPath("name", byNameAndText)))
            .withNodeFilter(ignore("normalOpen", "Timestamp", "MessageID", "mRID", "Equipments")));
    }

    public ResponseEntity<String> exchange(String restRequest) {
        return restTemplate.exchange(restRequest, HttpMethod.GET, request, String.class);
    }

    public <N extends Node> Predicate<N> ignore(String... nodeNames) {
        // Keeps a node only when its name is not listed, so with no names every node is kept.
        return node -> !asList(nodeNames).contains(node.getNodeName());
    }
}

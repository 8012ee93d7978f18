// Stand-in for the mediation SDK's listener list (the host is not available): a singly linked list
// walked from root through next.
package com.velvovik.sdk.base;

public class CASEvent<T> {
    public Node<T> root;

    public void add(T value) {
        Node<T> node = new Node<>(value);
        if (root == null) {
            root = node;
            return;
        }
        Node<T> last = root;
        while (last.next != null) last = last.next;
        last.next = node;
    }

    public void remove(T value) {
        Node<T> previous = null;
        for (Node<T> node = root; node != null; previous = node, node = node.next) {
            if (node.value == value) {
                if (previous == null) root = node.next;
                else previous.next = node.next;
                return;
            }
        }
    }

    public static final class Node<T> {
        public final T value;
        public Node<T> next;

        Node(T value) {
            this.value = value;
        }
    }
}

/*
 * Empty package-private class with no fields or behaviour.
 */
package com.zenbedor.base.model;

class Placeholder {
}

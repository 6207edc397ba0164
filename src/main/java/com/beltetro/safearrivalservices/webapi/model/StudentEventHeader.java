/*
 * Header row for a date, parsed like other event rows and tagged HEADER.
 */
package com.beltetro.safearrivalservices.webapi.model;

public class StudentEventHeader extends StudentEventView
{

    public StudentEventHeader( String eventDate)
    {
        super(eventDate);
        this.viewType = ViewType.HEADER;
    }

}

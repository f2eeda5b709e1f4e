/*
 * Applies Flyway database migrations to one named schema through a given data source. Nothing runs
 * until start is called, Flyway uses that schema as its default and for its history table, and
 * migration failures propagate to the caller.
 */
package com.solderia.report_scheduler.db;

import javax.sql.DataSource;

import org.flywaydb.core.Flyway;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlywayMigrationService {

    private static final Logger LOG = LoggerFactory.getLogger(FlywayMigrationService.class);

    private DataSource datasource;

    private String schemaName;

    public FlywayMigrationService(DataSource dataSource, String schemaName) {
        this.datasource = dataSource;
        this.schemaName = schemaName;
    }

    public void start() {
        LOG.info("Starting Db migration service.");
        Flyway flyway = new Flyway();
        flyway.setSchemas(new String[] { this.schemaName });
        flyway.setDataSource(datasource);
        flyway.migrate();
    }

}

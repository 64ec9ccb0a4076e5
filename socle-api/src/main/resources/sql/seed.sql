-- Données minimales : deux porteurs, une académie, deux établissements, une personne de chaque profil
INSERT INTO porteur VALUES ('P1', 'Porteur 1'), ('P2', 'Porteur 2');
INSERT INTO academie VALUES (1, 'Académie de Valnorex');
INSERT INTO etablissement (id, uai, nom_courant, type_structure, academie_id, code_porteur) VALUES
  (1, '0000001A', 'Collège Jean Moulin', 'CLG', 1, 'P1'),
  (2, '0000002B', 'Lycée Victor Hugo', 'LYC', 1, 'P2');
INSERT INTO personne (id, login, nom_usage, prenom, email, code_porteur) VALUES
  (10, 'eleve', 'Martin', 'Léa', 'lea.martin@exemple.org', 'P1'),
  (11, 'parent', 'Martin', 'Paul', 'paul.martin@exemple.org', 'P1'),
  (12, 'enseignant', 'Durand', 'Claire', 'claire.durand@exemple.org', 'P1'),
  (13, 'personnel', 'Bernard', 'Marc', 'marc.bernard@exemple.org', 'P1'),
  (14, 'invite', 'Petit', 'Julie', 'julie.petit@exemple.org', 'P1'),
  (15, 'admin', 'Admin', 'Alain', 'alain.admin@exemple.org', 'P1'),
  (16, 'enseignant2', 'Moreau', 'Hugo', 'hugo.moreau@exemple.org', 'P2');
INSERT INTO rel_personne_profil VALUES
  (10, 1, 'ELEVE'), (11, 1, 'PERSONNE_REL_ELEVE'), (12, 1, 'ENSEIGNANT'), (13, 1, 'PERSONNEL_NON_ENSEIGNANT'),
  (14, 1, 'INVITE'), (15, 1, 'UTILISATEUR_ADMINISTRATEUR'), (16, 2, 'ENSEIGNANT');
INSERT INTO service VALUES (18, 'Réservation de matériel');
INSERT INTO service_etablissement VALUES (18, 1, TRUE), (18, 2, TRUE);
INSERT INTO acces_gestion_service (etablissement_id, service_id, enseignant_acces, personnel_acces, personnel_gestion,
  enseignant_validateur, personnel_validateur) VALUES (1, 18, TRUE, TRUE, TRUE, TRUE, TRUE), (2, 18, TRUE, TRUE, TRUE, TRUE, TRUE);
INSERT INTO gestionnaire_service VALUES (13, 1, 'web-gestion-ressources');
INSERT INTO info_reservation_materiel VALUES (1, '08:00', '18:00', TRUE, '12:00', '13:30'), (2, '08:00', '18:00', TRUE, NULL, NULL);
